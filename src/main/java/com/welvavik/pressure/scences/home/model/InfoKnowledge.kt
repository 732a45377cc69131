/*
 * Holds the resource IDs for one info row: background, icon, trailing image and title string.
 */
package com.welvavik.pressure.scences.home.model

data class InfoKnowledge(var bg: Int, var icon: Int, var next: Int, var title: Int)
