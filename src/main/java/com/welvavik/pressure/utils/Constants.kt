/*
 * Holds two mutable version-code values that start at zero and can be read or overwritten
 * anywhere.
 */
package com.welvavik.pressure.utils

object Constants {
    var MINIMUM_VERSION_CODE: Long = 0
    var CURRENT_VERSION_CODE: Long = 0
}
