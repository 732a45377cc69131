/*
 * One language choice: a flag drawable ID, a display name, a selection state and the locale code
 * to apply.
 */
package com.welvavik.pressure.scences.language.model

data class Country(var icon: Int, var name: String, var check: Boolean, var locale: String)
