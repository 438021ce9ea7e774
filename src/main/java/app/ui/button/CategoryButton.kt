/*
 * Draws the category and subcategory chips and the "show more" text button as styled Text with a
 * pill shape, a 1dp outline and a click handler. Both chip functions reduce the button type to a
 * single selected flag and hand it to the private Chip. They differ only in where the text colour
 * comes from: the theme's primary text colour for categories, the caller's for subcategories.
 */
package app.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography

/** Whether a category chip is chosen. */
enum class CategoryButtonType { Selected, Unselected, Default }

/**
 * A category chip: filled with [selectedColor] when selected, else with [defaultColor] and an
 * outline in [pressedColor].
 */
@Composable
fun CategoryButton(
    text: String,
    type: CategoryButtonType,
    defaultColor: Color,
    pressedColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selectedColor: Color = pressedColor,
) = Chip(text, type == CategoryButtonType.Selected, defaultColor, pressedColor, LocalEveColors.current.textPrimary, onClick, modifier, selectedColor)

/** A subcategory chip under its open category, its text in [textColor]. */
@Composable
fun SubCategoryButton(
    text: String,
    type: CategoryButtonType,
    defaultColor: Color,
    pressedColor: Color,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selectedColor: Color = pressedColor,
) = Chip(text, type == CategoryButtonType.Selected, defaultColor, pressedColor, textColor, onClick, modifier, selectedColor)

/**
 * Only Selected fills the chip with selectedColor; Unselected and Default draw alike, filled with
 * defaultColor. The outline is always pressedColor. Since selectedColor defaults to pressedColor,
 * a selected chip given no selectedColor is filled and outlined in one colour.
 */
@Composable
private fun Chip(
    text: String,
    selected: Boolean,
    defaultColor: Color,
    pressedColor: Color,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier,
    selectedColor: Color,
) {
    val shape = LocalShapes.current.circularCorner
    // Background, border and clickable come before padding, so the fill, the outline and the tap
    // area all cover the 16 by 8dp padding round the text. Moving padding first would shrink them
    // to the text's own bounds.
    Text(
        text = text,
        color = textColor,
        style = LocalTypography.current.body2Reg,
        modifier = modifier
            .background(if (selected) selectedColor else defaultColor, shape)
            .border(1.dp, pressedColor, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/** A text button in its own colours (the categories' "show more"). */
@Composable
fun ColoredTextButton(buttonText: String, colorTextButton: Color, colorBackground: Color, onClick: () -> Unit, modifier: Modifier = Modifier) =
    Text(
        text = buttonText,
        color = colorTextButton,
        style = LocalTypography.current.body2Bold,
        modifier = modifier
            .border(1.dp, colorBackground, LocalShapes.current.circularCorner)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
