/*
 * Compact or Comfortable, turned into vertical padding by rowPaddingFor.
 */
package com.mikepenz.aboutlibraries.ui.compose.variant

/** How much vertical room a library row takes. */
public enum class LibrariesDensity {
    Compact,
    Comfortable,
}
