/*
 * Declares a listener type with no members, so implementing it adds nothing to a class.
 */
package com.welvavik.pressure.scences.measure.callback

interface OnFilePathListener
