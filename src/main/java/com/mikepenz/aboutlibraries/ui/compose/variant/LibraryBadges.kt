package com.mikepenz.aboutlibraries.ui.compose.variant

/** Which details a library row shows beside the name. */
public data class LibraryBadges(
    public val version: Boolean = true,
    public val author: Boolean = true,
    public val license: Boolean = true,
)
