package com.mikepenz.aboutlibraries.ui.compose.util

import com.mikepenz.aboutlibraries.entity.Library

/** The names of the library's developers joined with ", ", blank ones skipped; empty when there are none. */
public fun Library.getAuthor(): String =
    developers.map { it.name }.filter { it.isNotBlank() }.joinToString(", ")
