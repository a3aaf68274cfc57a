package com.mikepenz.aboutlibraries.ui.compose.variant.refined

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.mikepenz.aboutlibraries.entity.Developer
import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.entity.License
import com.mikepenz.aboutlibraries.ui.compose.style.ContrastLevel
import com.mikepenz.aboutlibraries.ui.compose.style.LibrariesStyle
import com.mikepenz.aboutlibraries.ui.compose.style.LicenseHueResolver
import com.mikepenz.aboutlibraries.ui.compose.style.VariantColors
import com.mikepenz.aboutlibraries.ui.compose.style.VariantDimensions
import com.mikepenz.aboutlibraries.ui.compose.variant.LibrariesDensity
import com.mikepenz.aboutlibraries.ui.compose.variant.LibraryBadges
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class RefinedRowTest {
    @get:Rule
    val rule = createComposeRule()

    private val mit = License("MIT License", "MIT")
    private val named = License("Named", null)
    private val colors = VariantColors(
        rowSubtleContent = Color.Red,
        licenseHueResolver = LicenseHueResolver { mapOf("MIT" to Color.Blue, "MIT License" to Color.Magenta, "Named" to Color.Green)[it] },
    )

    /**
     * The default developers include a blank name between two real ones, to check it is dropped
     * from the author text.
     */
    private fun library(
        version: String? = "1.0",
        developers: List<String> = listOf("Ann", " ", "Bob"),
        licenses: List<License> = listOf(mit),
    ) = Library("Lib", version, developers.map(::Developer), licenses)

    /**
     * Wraps the test colours in an otherwise default LibrariesStyle and uses Compact density
     * unless told otherwise.
     */
    @Composable
    private fun TaggedRow(
        tag: String,
        library: Library = library(),
        badges: LibraryBadges = LibraryBadges(),
        colors: VariantColors = this.colors,
        density: LibrariesDensity = LibrariesDensity.Compact,
        expanded: Boolean = false,
        onToggle: () -> Unit = {},
    ) = RefinedRow(library, expanded, onToggle, density, badges, LibrariesStyle(colors), Modifier.testTag(tag))

    /**
     * The fixed 300.dp width makes the x positions in the tests land on known parts of a row.
     */
    private fun show(content: @Composable () -> Unit) =
        rule.setContent { Column(Modifier.width(300.dp).background(Color.White)) { content() } }

    /**
     * Reads the Text values of the tagged node in the merged tree, in order; it throws if the node
     * has no Text at all.
     */
    private fun texts(tag: String) =
        rule.onNodeWithTag(tag).fetchSemanticsNode().config[SemanticsProperties.Text].map { it.text }

    /**
     * Converts x to whole pixels with the test density and returns every pixel down that line from
     * top to bottom; x must lie inside the node.
     */
    private fun column(tag: String, x: Dp): List<Color> {
        val pixels = rule.onNodeWithTag(tag).captureToImage().toPixelMap()
        val xPx = with(rule.density) { x.roundToPx() }
        return (0 until pixels.height).map { pixels[xPx, it] }
    }

    /**
     * A loose match, so the anti-aliased pixels of the red dot or chevron still count as red.
     */
    private fun isRed(color: Color) = color.red > 0.9f && color.green < 0.8f

    /**
     * With no licences the dot takes the red subtle colour. With 16.dp padding it spans 16 to
     * 24.dp, so it is sampled at 20.dp; the 16.dp chevron ends 16.dp from the right, at 268 to
     * 284.dp, so it is sampled at 276.dp. A blank version or a version badge turned off leaves
     * only the name.
     */
    @Test
    fun rowShowsNameVersionChevronAndDot() {
        show {
            TaggedRow("shown", library("2.0", emptyList(), emptyList()))
            TaggedRow("blank", library(" ", emptyList(), emptyList()))
            TaggedRow("off", library("2.0", emptyList(), emptyList()), LibraryBadges(version = false))
        }
        assertEquals(listOf("Lib", "2.0"), texts("shown"))
        assertEquals(listOf("Lib"), texts("blank"))
        assertEquals(listOf("Lib"), texts("off"))
        assertTrue("dot", column("shown", 20.dp).any(::isRed))
        assertTrue("chevron", column("shown", 276.dp).any(::isRed))
    }

    /**
     * The state lives outside the composition, so the click lambda can flip it and recompose the
     * row with the cyan background.
     */
    @Test
    fun clickTogglesAndExpandedRowDrawsItsBackground() {
        var expanded by mutableStateOf(false)
        val backgrounds = colors.copy(rowBackground = Color.Yellow, rowExpandedBackground = Color.Cyan)
        show { TaggedRow("row", colors = backgrounds, expanded = expanded, onToggle = { expanded = !expanded }) }
        // The pixel at x = 1.dp, y = 1 lies inside the padding, where only the background is
        // painted.
        assertEquals(Color.Yellow, column("row", 1.dp)[1])
        rule.onNodeWithTag("row").performClick()
        assertTrue(expanded)
        // The clicked row keeps the light overlay of its default indication over the cyan.
        val cyan = column("row", 1.dp)[1]
        assertTrue(cyan.red < 0.1f && cyan.green > 0.8f && cyan.blue > 0.8f)
    }

    /**
     * The " · " separator appears only when author and licence are both shown. The blank developer
     * is skipped, giving "Ann, Bob", and the licence is shown by its name.
     */
    @Test
    fun secondLineShowsAuthorAndLicenseAsBadgesAllow() {
        show {
            TaggedRow("both")
            TaggedRow("license", badges = LibraryBadges(author = false))
            TaggedRow("author", badges = LibraryBadges(license = false))
            TaggedRow("neither", badges = LibraryBadges(author = false, license = false))
        }
        assertEquals(listOf("Lib", "1.0", "Ann, Bob", " · ", "MIT License"), texts("both"))
        assertEquals(listOf("Lib", "1.0", "MIT License"), texts("license"))
        assertEquals(listOf("Lib", "1.0", "Ann, Bob"), texts("author"))
        assertEquals(listOf("Lib", "1.0"), texts("neither"))
    }

    @Test
    fun dotTakesFirstLicenseHueElseSubtleColor() {
        show {
            TaggedRow("spdx", library(licenses = listOf(mit, named)))
            TaggedRow("name", library(licenses = listOf(named)))
            TaggedRow("standard", library(licenses = emptyList()))
            TaggedRow("high", library(licenses = emptyList()), colors = colors.copy(contrastLevel = ContrastLevel.High))
        }
        assertTrue(Color.Blue in column("spdx", 20.dp))
        assertTrue(Color.Green in column("name", 20.dp))
        assertEquals(0.6f, column("standard", 20.dp).minOf { it.green }, 0.02f)
        assertEquals(0.3f, column("high", 20.dp).minOf { it.green }, 0.02f)
    }

    /**
     * The box wraps the divider, so its size is the divider's. The line at x = 299.dp, the last
     * column, must be red over the full 3.dp height.
     */
    @Test
    fun dividerIsFullWidthLineOfItsThickness() {
        show { Box(Modifier.testTag("divider")) { RefinedRowDivider(Color.Red, VariantDimensions(rowDividerThickness = 3.dp)) } }
        rule.onNodeWithTag("divider").assertWidthIsEqualTo(300.dp).assertHeightIsEqualTo(3.dp)
        assertTrue(column("divider", 299.dp).all { it == Color.Red })
    }

    /**
     * Both rows use the same library and badges, so any difference in height comes from density
     * alone; only the order is checked, not the size of the gap.
     */
    @Test
    fun compactRowIsShorterThanComfortable() {
        show {
            TaggedRow("compact")
            TaggedRow("comfortable", density = LibrariesDensity.Comfortable)
        }
        val height = { tag: String -> rule.onNodeWithTag(tag).fetchSemanticsNode().size.height }
        assertTrue(height("compact") < height("comfortable"))
    }
}
