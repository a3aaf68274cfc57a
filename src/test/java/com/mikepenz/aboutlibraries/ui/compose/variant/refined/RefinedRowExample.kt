/*
 * Opens a desktop window that stacks the example libraries as rows with dividers between them, and
 * lets a click expand or collapse each row. The expanded rows are tracked as a set of library
 * names in remembered state. Each row's toggle assigns a new set with its name added or removed,
 * and that assignment is what triggers recomposition.
 */
package com.mikepenz.aboutlibraries.ui.compose.variant.refined

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.singleWindowApplication
import com.mikepenz.aboutlibraries.entity.Developer
import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.entity.License
import com.mikepenz.aboutlibraries.ui.compose.style.LibrariesStyle
import com.mikepenz.aboutlibraries.ui.compose.variant.LibrariesDensity
import com.mikepenz.aboutlibraries.ui.compose.variant.LibraryBadges

private val exampleLibraries = listOf(
    Library(
        name = "Pixel Kit",
        artifactVersion = "2.4.1",
        developers = listOf(Developer("Ada Byron"), Developer("Alan Kay")),
        licenses = listOf(License("Apache License 2.0", "Apache-2.0"), License("MIT License", "MIT")),
    ),
    Library("Tiny Parser", "0.9.0", listOf(Developer("Grace Hopper")), listOf(License("In-house Licence", null))),
    Library("Json Lite", " ", listOf(Developer("Ken Thompson")), listOf(License("BSD 3-Clause", "BSD-3-Clause"))),
    Library("Orphan Utils", "1.0.0", emptyList(), emptyList()),
)

/** Example host: a window listing libraries as [RefinedRow]s; a click on a row expands or collapses it. */
public fun main(): Unit = singleWindowApplication(title = "Libraries") {
    // One style shared by every row and by the dividers, so their dimensions agree.
    val style = LibrariesStyle()
    // Keyed by name, so rows only toggle independently while library names are unique; the set is
    // replaced rather than mutated so the state change is seen.
    var expanded by remember { mutableStateOf(setOf<String>()) }
    Column(Modifier.background(Color.White)) {
        // A divider goes before every row but the first, so four rows get three dividers.
        exampleLibraries.forEachIndexed { index, library ->
            if (index > 0) RefinedRowDivider(Color.LightGray, style.dimensions)
            RefinedRow(
                library = library,
                expanded = library.name in expanded,
                onToggle = {
                    expanded = if (library.name in expanded) expanded - library.name else expanded + library.name
                },
                density = LibrariesDensity.Comfortable,
                badges = LibraryBadges(),
                style = style,
            )
        }
    }
}
