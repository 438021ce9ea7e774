/*
 * Renders a password input on top of InputTextField, masking the characters until the trailing eye
 * icon is tapped. A saveable boolean holds the visible flag, and each tap flips it; recomposition
 * then swaps both the visual transformation and the icon drawn. The two icons are built from path
 * commands on first use and kept in file-level caches shared by every PasswordField. Colors come
 * from LocalEveColors, while the entered text, IME action and callbacks pass straight through to
 * InputTextField.
 */
package app.textfield

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import ui.theme.LocalEveColors

/**
 * These caches are set by the trailing icon the first time each state is drawn, and null means not
 * built yet. They are plain top-level vars, not Compose state, so writing them triggers no
 * recomposition.
 */
private var visibilityIconCache: ImageVector? = null
private var visibilityOffIconCache: ImageVector? = null

@Composable
fun PasswordField(
    enterPassword: InputField,
    imeAction: Int,
    onImeKeyAction: () -> Unit,
    onPasswordEntered: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the flag across configuration changes through saved state. It starts
    // false, so the password is masked when first shown.
    val visibleState = rememberSaveable { mutableStateOf(false) }
    // fillMaxWidth is appended after the caller's modifier, so the field always stretches to the
    // width it is allowed.
    val sizedModifier = modifier.fillMaxWidth()
    // Only the keyboard type is set here; imeAction goes to InputTextField as its own argument.
    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
    // Reading visibleState.value here ties this composition to the flag, so a toggle recomposes
    // and switches between plain text and PasswordVisualTransformation's masking.
    val visualTransformation: VisualTransformation = if (visibleState.value) {
        VisualTransformation.None
    } else {
        PasswordVisualTransformation()
    }
    val colorScheme = LocalEveColors.current
    val focusedIndicator = colorScheme.accent
    // Disabled and unfocused indicators use the same gray, so only focus (accent) and error change
    // the underline color.
    val disabledIndicator = colorScheme.getGrayEAEAEA()
    val unfocusedIndicator = colorScheme.getGrayEAEAEA()
    val errorIndicator = colorScheme.getRedF64670()
    // Only these six slots are overridden; every other color keeps the textFieldColors defaults.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = colorScheme.textPrimary,
        backgroundColor = colorScheme.getGrayF5F5F5(),
        focusedIndicatorColor = focusedIndicator,
        unfocusedIndicatorColor = unfocusedIndicator,
        disabledIndicatorColor = disabledIndicator,
        errorIndicatorColor = errorIndicator,
    )
    val leadingIcon = TextFieldComposables.passwordIconLambda
    // Draws the eye icon matching the current flag, sized to 22 by 16 dp, and flips the flag on
    // click. onToggle is remembered per state object, so the click lambda is not recreated on each
    // recomposition.
    val trailingIconContent: @Composable () -> Unit = {
        val visible = visibleState
        val icon: ImageVector
        if (visible.value) {
            // A local copy of the cache lets the null check and the later use see the same value.
            // The build branch runs only on the first draw of this state across all fields.
            var visibilityIcon = visibilityIconCache
            if (visibilityIcon == null) {
                // The default size is 24 by 24 dp with a 24 by 24 viewport, so the path
                // coordinates below map one to one onto dp at that size.
                val builder = ImageVector.Builder("Filled.Visibility", 24.dp, 24.dp, 24f, 24f)
                val fill = SolidColor(Color.Black)
                val path = PathBuilder()
                path.moveTo(12.0f, 4.5f)
                path.curveTo(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f)
                path.curveToRelative(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                path.reflectiveCurveToRelative(9.27f, -3.11f, 11.0f, -7.5f)
                path.curveToRelative(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                path.close()
                path.moveTo(12.0f, 17.0f)
                path.curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                path.reflectiveCurveToRelative(2.24f, -5.0f, 5.0f, -5.0f)
                path.reflectiveCurveToRelative(5.0f, 2.24f, 5.0f, 5.0f)
                path.reflectiveCurveToRelative(-2.24f, 5.0f, -5.0f, 5.0f)
                path.close()
                path.moveTo(12.0f, 9.0f)
                path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                path.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
                path.reflectiveCurveToRelative(3.0f, -1.34f, 3.0f, -3.0f)
                path.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
                path.close()
                // All subpaths share one black fill, but Icon draws with its default tint, so the
                // content color replaces the black.
                builder.addPath(path.nodes, fill = fill)
                visibilityIcon = builder.build()
                visibilityIconCache = visibilityIcon
            }
            icon = visibilityIcon
        } else {
            // Same lazy build-and-cache pattern as the visible branch, for the masked state's
            // icon.
            var visibilityOffIcon = visibilityOffIconCache
            if (visibilityOffIcon == null) {
                val builder = ImageVector.Builder("Filled.VisibilityOff", 24.dp, 24.dp, 24f, 24f)
                val fill = SolidColor(Color.Black)
                val path = PathBuilder()
                path.moveTo(12.0f, 7.0f)
                path.curveToRelative(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
                path.curveToRelative(0.0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f)
                path.lineToRelative(2.92f, 2.92f)
                path.curveToRelative(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f)
                path.curveToRelative(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                path.curveToRelative(-1.4f, 0.0f, -2.74f, 0.25f, -3.98f, 0.7f)
                path.lineToRelative(2.16f, 2.16f)
                path.curveTo(10.74f, 7.13f, 11.35f, 7.0f, 12.0f, 7.0f)
                path.close()
                path.moveTo(2.0f, 4.27f)
                path.lineToRelative(2.28f, 2.28f)
                path.lineToRelative(0.46f, 0.46f)
                path.curveTo(3.08f, 8.3f, 1.78f, 10.02f, 1.0f, 12.0f)
                path.curveToRelative(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                path.curveToRelative(1.55f, 0.0f, 3.03f, -0.3f, 4.38f, -0.84f)
                path.lineToRelative(0.42f, 0.42f)
                path.lineTo(19.73f, 22.0f)
                path.lineTo(21.0f, 20.73f)
                path.lineTo(3.27f, 3.0f)
                path.lineTo(2.0f, 4.27f)
                path.close()
                path.moveTo(7.53f, 9.8f)
                path.lineToRelative(1.55f, 1.55f)
                path.curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                path.curveToRelative(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
                path.curveToRelative(0.22f, 0.0f, 0.44f, -0.03f, 0.65f, -0.08f)
                path.lineToRelative(1.55f, 1.55f)
                path.curveToRelative(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f)
                path.curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                path.curveToRelative(0.0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f)
                path.close()
                path.moveTo(11.84f, 9.02f)
                path.lineToRelative(3.15f, 3.15f)
                path.lineToRelative(0.02f, -0.16f)
                path.curveToRelative(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                path.lineToRelative(-0.17f, 0.01f)
                path.close()
                builder.addPath(path.nodes, fill = fill)
                visibilityOffIcon = builder.build()
                visibilityOffIconCache = visibilityOffIcon
            }
            icon = visibilityOffIcon
        }
        val description = stringResource(world.eve.coto.R.string.password_toggle)
        val iconModifier = Modifier.width(22.dp).height(16.dp)
        val onToggle = remember(visible) {
            { visible.value = !visible.value }
        }
        val clickableModifier = iconModifier.clickable(onClick = onToggle)
        Icon(icon, description, clickableModifier)
    }
    // The first five arguments are positional, so their order must match InputTextField's
    // parameter order.
    InputTextField(
        enterPassword,
        onPasswordEntered,
        imeAction,
        onImeKeyAction,
        sizedModifier,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIconContent,
        keyboardOptions = keyboardOptions,
        colors = colors,
        visualTransformation = visualTransformation,
    )
}
