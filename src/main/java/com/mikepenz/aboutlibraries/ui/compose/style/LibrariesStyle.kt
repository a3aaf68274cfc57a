/*
 * Holds the settings a library row reads for its look: colours, padding, sizes and text styles,
 * each with a default so that a bare LibrariesStyle() is complete. Colours left Unspecified are
 * meant to be resolved with orFallback against the row's own fallback. Licence hues come from a
 * LicenseHueResolver. The default resolver maps the id's hash into 0..359 with floorMod, so a
 * negative hash such as -30 still gives a valid hue, 330. Padding is not stored but computed from
 * LibrariesDensity on each call.
 */
package com.mikepenz.aboutlibraries.ui.compose.style

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mikepenz.aboutlibraries.ui.compose.variant.LibrariesDensity

/** The colours, padding, sizes and text styles of the library rows. */
public data class LibrariesStyle(
    public val colors: VariantColors = VariantColors(),
    public val padding: VariantPadding = VariantPadding(),
    public val dimensions: VariantDimensions = VariantDimensions(),
    public val textStyles: VariantTextStyles = VariantTextStyles(),
)

/** Row colours; an unspecified colour lets the row use its own fallback. */
public data class VariantColors(
    public val rowBackground: Color = Color.Unspecified,
    public val rowExpandedBackground: Color = Color.Unspecified,
    public val rowOnBackground: Color = Color.Unspecified,
    public val rowSubtleContent: Color = Color.Unspecified,
    public val contrastLevel: ContrastLevel = ContrastLevel.Standard,
    public val licenseHueResolver: LicenseHueResolver = DefaultLicenseHueResolver,
)

/** How strongly subtle marks stand out. */
public enum class ContrastLevel {
    Standard,
    High,
}

/** Gives a licence id the colour of its dot and label, or null for the row's subtle colour. */
public fun interface LicenseHueResolver {
    /**
     * Receives a licence id and returns its colour. Returning null sends the row to its subtle
     * colour, which is also what a map-backed resolver does for an unknown key.
     */
    public fun colorFor(license: String): Color?
}

/** The default [LicenseHueResolver]: each licence id gets a hue of its own from its hash, always the same. */
public val DefaultLicenseHueResolver: LicenseHueResolver = LicenseHueResolver { license ->
    Color.hsv(Math.floorMod(license.hashCode(), 360).toFloat(), 0.6f, 0.8f)
}

/** This colour when it is specified, else [fallback]. */
public fun Color.orFallback(fallback: Color): Color = if (isSpecified) this else fallback

/** Sizes within a row and of the divider between rows. */
public data class VariantDimensions(
    public val licenseDotSize: Dp = 8.dp,
    public val rowElementSpacing: Dp = 8.dp,
    public val chevronSize: Dp = 16.dp,
    public val rowDividerThickness: Dp = 1.dp,
)

/** The padding around a row's content, by density. */
public class VariantPadding {
    /**
     * Only Compact gets 8.dp top and bottom; any other density, such as Comfortable, gets 14.dp.
     * Horizontal padding is 16.dp either way, and a new PaddingValues is built on every call.
     */
    public fun rowPaddingFor(density: LibrariesDensity): PaddingValues = PaddingValues(
        horizontal = 16.dp,
        vertical = if (density == LibrariesDensity.Compact) 8.dp else 14.dp,
    )
}

/** Text styles of the row's name, version, author and licence. */
public data class VariantTextStyles(
    public val nameTextStyle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    public val versionTextStyle: TextStyle = TextStyle(fontSize = 12.sp),
    public val authorTextStyle: TextStyle = TextStyle(fontSize = 13.sp),
    public val licenseTextStyle: TextStyle = TextStyle(fontSize = 13.sp),
)
