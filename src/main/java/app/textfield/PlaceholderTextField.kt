package app.textfield

import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.SoftwareKeyboardController as x3_2
import ui.theme.EveColorScheme
import ui.theme.ZalroRiaShapes
import ui.theme.ZalroRiaTypography
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import h2.t0_2
import l1.s0
import n1.c6_2
import n1.e6_2
import n1.p6_2
import androidx.compose.runtime.MutableState as k1_2
/**
 * Wraps p6_2.a in TextFieldContainer and adds a placeholder, a trailing icon and a keyboard action
 * that calls b() on the keyboard controller.
 */
fun PlaceholderTextField(
    text: String,
    onValueChange: (String) -> Unit,
    placeholderText: String,
    modifier: c2.h_2?,
    colors: c6_2?,
    onImeKeyAction: (() -> Unit)?,
    parentComposer: r1.h_2,
    changed: Int,
    defaults: Int,
) {
    var dirty = changed
    val composer = parentComposer.i(-1559467950)
    // A set bit in defaults marks an argument the caller left out. Its bits in dirty are set
    // without comparing the value, and the default is put in place further down.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composer.H(text)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.H(onValueChange)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.H(placeholderText)) 256 else 128)
    }
    val modifierDefault = defaults and 8
    var fieldModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.H(modifier)) 2048 else 1024)
    }
    var fieldColors = colors
    // colors is compared only when it was passed. When it is defaulted, its bits are cleared once
    // the default colors exist.
    if ((0xe000 and changed) == 0) {
        val colorsBits = if ((defaults and 0x10) == 0) {
            if (composer.H(colors)) 16384 else 8192
        } else {
            8192
        }
        dirty = dirty or colorsBits
    }
    val actionDefault = defaults and 0x20
    var imeKeyAction = onImeKeyAction
    if (actionDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x70000 and changed) == 0) {
        dirty = dirty or (if (composer.H(onImeKeyAction)) 131072 else 65536)
    }
    // Skips the content when no parameter changed.
    if ((0x5b6db and dirty) == 74898 && composer.j()) {
        composer.A()
    } else {
        composer.u0()
        // When bit 1 of changed is set and composer.Z() is false, the defaults are not rebuilt;
        // only the colors bits are cleared.
        if ((changed and 1) != 0 && !composer.Z()) {
            composer.A()
            if ((defaults and 0x10) != 0) {
                dirty = dirty and 0xe000.inv()
            }
        } else {
            if (modifierDefault != 0) {
                fieldModifier = c2.h_2.a_2.a
            }
            if ((defaults and 0x10) != 0) {
                val transparent = t0_2.g
                // The default colors take surface from the theme and pass t0_2.g for both other
                // arguments.
                fieldColors = e6_2.f(
                    (composer.I(LocalEveColors) as EveColorScheme).getGrayF5F5F5(), transparent, transparent, composer, 2097051
                )
                dirty = dirty and 0xe000.inv()
            }
            if (actionDefault != 0) {
                imeKeyAction = {}
            }
        }
        composer.T()

        composer.s(-492369756)
        // hasText is created only on the first composition, when the slot holds the empty marker.
        // Later passes reuse the stored state.
        var rememberedState = composer.c0()
        if (rememberedState == r1.h_2.a_2.a) {
            rememberedState = a1.u_2.g(false)
            composer.G0(rememberedState)
        }
        composer.S(false)
        val hasText = rememberedState as k1_2<Boolean>
        // This is set from text on every pass, so a change made by the caller, not by typing,
        // still reaches the flag.
        hasText.value = text.length > 0

        val keyboardController: x3_2? = e2_2.a(composer)
        val contentDirty = dirty
        val contentModifier = fieldModifier
        val contentColors = fieldColors
        val contentAction = imeKeyAction
        val content: (r1.h_2, Int) -> Unit = { contentComposer, contentChanged ->
            if ((contentChanged and 0xb) == 2 && contentComposer.j()) {
                contentComposer.A()
            } else {
                val keyboardOptions = s0(0, 3, 7)
                contentComposer.s(1157296644)
                val controller = keyboardController
                val controllerChanged = contentComposer.H(controller)
                var onKeyboardAction = contentComposer.t()
                val empty = r1.h_2.a_2.a
                // The hide action is rebuilt only when the controller changes, so the cached
                // lambda keeps its identity.
                if (controllerChanged || onKeyboardAction == empty) {
                    val hideKeyboard: l1.q0_2.() -> Unit = { controller?.b() }
                    onKeyboardAction = hideKeyboard
                    contentComposer.n(onKeyboardAction)
                }
                contentComposer.F()
                val keyboardActions = l1.r0_2(onKeyboardAction as (l1.q0_2) -> Unit, 47)
                val textFieldShape = (contentComposer.I(LocalShapes) as ZalroRiaShapes).cardShape
                val textStyle = (contentComposer.I(LocalTypography) as ZalroRiaTypography).body1Reg
                val currentText = text
                contentComposer.s(511388516)
                val valueCallback = onValueChange
                val callbackChanged = contentComposer.H(valueCallback)
                val state = hasText
                val anyChanged = callbackChanged or contentComposer.H(state)
                var onValueChangedHandler = contentComposer.t()
                // The handler is rebuilt when onValueChange or the state object changes. Otherwise
                // the cached one is reused.
                if (anyChanged || onValueChangedHandler == empty) {
                    // The caller is notified first and then hasText is updated, so clearing the
                    // field turns the flag off.
                    val handler: (String) -> Unit = { value: String ->
                        valueCallback(value)
                        state.value = value.isNotEmpty()
                    }
                    onValueChangedHandler = handler
                    contentComposer.n(onValueChangedHandler)
                }
                contentComposer.F()
                p6_2.a(
                    currentText,
                    onValueChangedHandler as (String) -> Unit,
                    contentModifier!!,
                    false,
                    false,
                    textStyle,
                    null,
                    a1.n_2.d(contentComposer, -414823364, PlaceholderContent(placeholderText, contentDirty)),
                    PlaceholderTextFieldLambdas.leadingIcon,
                    a1.n_2.d(
                        contentComposer, 2117318206,
                        TrailingIconContent(state, text, contentAction!!, valueCallback)
                    ),
                    false,
                    null,
                    keyboardOptions,
                    keyboardActions,
                    true,
                    1,
                    null,
                    textFieldShape,
                    contentColors!!,
                    contentComposer,
                    (contentDirty and 0xe) or 0x36c00000 or ((contentDirty shr 3) and 0x380),
                    ((contentDirty shl 12) and 0xe000000) or 0x36000,
                    68696
                )
            }
        }
        TextFieldContainer(0L, a1.n_2.d(composer, 659818135, content), composer, 48, 1)
    }
    // The restart reuses the modifier, colors and action resolved above and sets bit 1 of changed.
    val scope = composer.V()
    if (scope != null) {
        val restartModifier = fieldModifier
        val restartColors = fieldColors
        val restartAction = imeKeyAction
        scope.d = { restartComposer: r1.h_2, _: Int ->
            PlaceholderTextField(
                text, onValueChange, placeholderText, restartModifier, restartColors, restartAction,
                restartComposer, changed or 1, defaults
            )
        }
    }
}
