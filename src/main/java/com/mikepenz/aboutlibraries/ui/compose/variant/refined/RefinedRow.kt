/*
 * Draws one row of a library list, with a clickable header and an optional secondary line, plus a
 * plain divider and a private chevron icon. The header shows a license-colored dot, the name, an
 * optional version and a chevron. The secondary line shows the author and license label. The
 * caller owns the `expanded` flag and flips it through `onToggle`. The row animates its background
 * color and the chevron's rotation toward values derived from that flag. Colors come from
 * `style.colors`, and when a color is not set, `orFallback` supplies a fixed fallback.
 */
package com.mikepenz.aboutlibraries.ui.compose.variant.refined

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.ui.compose.style.ContrastLevel
import com.mikepenz.aboutlibraries.ui.compose.style.LibrariesStyle
import com.mikepenz.aboutlibraries.ui.compose.style.VariantDimensions
import com.mikepenz.aboutlibraries.ui.compose.style.orFallback
import com.mikepenz.aboutlibraries.ui.compose.util.getAuthor
import com.mikepenz.aboutlibraries.ui.compose.variant.LibrariesDensity
import com.mikepenz.aboutlibraries.ui.compose.variant.LibraryBadges

/**
 * Refined library row with animated background, tween-driven chevron, and tertiary
 * author + license line.
 *
 * - Background changes when expanded (`rowExpandedBackground`).
 * - Chevron rotates between 0 and 180 degrees with a [tween] animation tied to [expanded].
 * - The author + license line is hidden when neither an author nor a license label is shown.
 */
@Composable
public fun RefinedRow(
    library: Library,
    expanded: Boolean,
    onToggle: () -> Unit,
    density: LibrariesDensity,
    badges: LibraryBadges,
    style: LibrariesStyle,
    modifier: Modifier = Modifier,
) {
    val colors = style.colors
    // Only the first license is used for the dot and the label; an empty license list yields null,
    // which hides the label and leaves the dot in its neutral color.
    val primaryLicense = remember(library.licenses) { library.licenses.firstOrNull() }
    val licenseHue = remember(library.licenses, colors.licenseHueResolver) {
        primaryLicense?.spdxId?.let { colors.licenseHueResolver.colorFor(it) }
            ?: primaryLicense?.name?.let { colors.licenseHueResolver.colorFor(it) }
    }

    // With no configured color, both states fall back to transparent, so the background animation
    // has no visible effect.
    val targetBackground = if (expanded) {
        colors.rowExpandedBackground.orFallback(Color.Transparent)
    } else {
        colors.rowBackground.orFallback(Color.Transparent)
    }
    // The animated color is read inside `drawBehind`, so each animation frame only redraws and
    // does not recompose the row.
    val backgroundColor by animateColorAsState(
        targetValue = targetBackground,
        animationSpec = tween(durationMillis = 200),
        label = "rowBackground",
    )
    // The value is handed to the chevron as a lambda and read in `graphicsLayer`, so the 200 ms
    // spin changes only the layer transform.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(durationMillis = 200),
    )

    val onBackground = colors.rowOnBackground.orFallback(Color.Black)
    // An unset subtle color becomes the main content color at 60% alpha.
    val subtleColor = colors.rowSubtleContent.orFallback(onBackground.copy(alpha = 0.6f))
    val layoutDirection = LocalLayoutDirection.current
    val rowPadding = style.padding.rowPaddingFor(density)
    val licenseDotSize = style.dimensions.licenseDotSize
    // This puts the secondary line's text under the name: row start padding plus the dot plus the
    // 10 dp spacer, e.g. 16 dp + 8 dp + 10 dp = 34 dp.
    val textStartPadding = remember(rowPadding, layoutDirection, licenseDotSize) {
        rowPadding.calculateStartPadding(layoutDirection) + licenseDotSize + 10.dp
    }
    // The end padding is resolved for the current layout direction, so it goes on the correct side
    // in right-to-left layouts.
    val endPadding = remember(rowPadding, layoutDirection) { rowPadding.calculateEndPadding(layoutDirection) }

    // The background is drawn behind the whole column, covering the secondary line too, and the
    // entire area toggles expansion.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .drawBehind { drawRect(color = backgroundColor) }
            .clickable(onClick = onToggle),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(rowPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // License hue dot.
            Box(
                modifier = Modifier
                    .size(licenseDotSize)
                    .clip(CircleShape)
                    .background(
                        licenseHue
                            ?: subtleColor.copy(alpha = if (colors.contrastLevel == ContrastLevel.High) .7f else .4f),
                    ),
            )

            // This width is repeated in `textStartPadding`; if one changes without the other, the
            // secondary line drifts out of alignment with the name.
            Spacer(Modifier.width(10.dp))

            // `weight(1f)` gives the name all leftover width, which pins the version and chevron
            // to the end and ellipsizes long names on one line.
            BasicText(
                text = library.name,
                modifier = Modifier.weight(1f),
                style = style.textStyles.nameTextStyle.copy(color = onBackground),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            val artifactVersion = library.artifactVersion
            // The version is shown only when the badge is enabled and the version is neither null
            // nor blank.
            if (badges.version && !artifactVersion.isNullOrBlank()) {
                Spacer(Modifier.width(style.dimensions.rowElementSpacing))
                BasicText(
                    text = artifactVersion,
                    style = style.textStyles.versionTextStyle.copy(
                        color = subtleColor,
                        fontFamily = FontFamily.Monospace,
                    ),
                    maxLines = 1,
                )
            }

            Spacer(Modifier.width(style.dimensions.rowElementSpacing))
            // The chevron is always drawn, even when the row has no secondary content.
            ChevronGlyph(
                color = subtleColor,
                size = style.dimensions.chevronSize,
                rotationDegrees = { chevronRotation },
            )
        }

        // Secondary line: author and license - hidden when neither populated.
        val author = library.getAuthor().takeIf { it.isNotBlank() && badges.author }
        val licenseLabel = if (badges.license) primaryLicense?.name else null
        // When both the author and the label are null, the secondary row and its 8 dp bottom
        // padding are skipped.
        if (author != null || licenseLabel != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = textStartPadding,
                        end = endPadding,
                        bottom = 8.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (author != null) {
                    // `fill = false` lets a long author shrink and ellipsize without stretching to
                    // push the separator and license to the far end.
                    BasicText(
                        text = author,
                        modifier = Modifier.weight(1f, fill = false),
                        style = style.textStyles.authorTextStyle.copy(color = subtleColor),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // The dot separator appears only between two present items, never leading or
                // trailing.
                if (author != null && licenseLabel != null) {
                    BasicText(
                        text = " · ",
                        style = style.textStyles.authorTextStyle.copy(color = subtleColor.copy(alpha = 0.5f)),
                    )
                }
                if (licenseLabel != null) {
                    // The label uses the same hue as the dot, or the subtle color when no hue was
                    // resolved.
                    BasicText(
                        text = licenseLabel,
                        style = style.textStyles.licenseTextStyle.copy(
                            color = licenseHue ?: subtleColor,
                        ),
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/** Full-width divider line between rows. */
@Composable
public fun RefinedRowDivider(
    dividerColor: Color,
    dimensions: VariantDimensions,
) {
    // The divider's height comes from the shared dimensions, so its thickness changes with the
    // style and not per row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensions.rowDividerThickness)
            .background(dividerColor),
    )
}

/**
 * Draws a downward-pointing V as two rounded strokes on a canvas of the given size; the rotation
 * is applied about the layer's center, so at 180 degrees the V points up.
 */
@Composable
private fun ChevronGlyph(
    color: Color,
    size: Dp,
    rotationDegrees: () -> Float,
) {
    Canvas(
        modifier = Modifier
            .size(size)
            .graphicsLayer { rotationZ = rotationDegrees() },
    ) {
        // The smaller side is used so that the glyph stays square and fits inside a non-square
        // canvas.
        val sizePx = this.size.minDimension
        // The stroke is one eighth of the side with a 1.5 px floor, e.g. 24 px gives 3 px, while 8
        // px would give 1 px and is raised to 1.5 px.
        val stroke = (sizePx / 8f).coerceAtLeast(1.5f)
        // The left arm runs from upper left down to the tip at the center bottom, e.g. (4.8, 9.6)
        // to (12, 16.8) on a 24 px canvas.
        drawLine(
            color = color,
            start = Offset(sizePx * 0.2f, sizePx * 0.4f),
            end = Offset(sizePx * 0.5f, sizePx * 0.7f),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
        // The right arm starts at that same tip and mirrors the left arm, closing the V.
        drawLine(
            color = color,
            start = Offset(sizePx * 0.5f, sizePx * 0.7f),
            end = Offset(sizePx * 0.8f, sizePx * 0.4f),
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
    }
}
