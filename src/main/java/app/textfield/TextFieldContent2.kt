package app.textfield

import app.util.x0
import h2.p1_2
import androidx.compose.runtime.MutableState as k1_2
import ui.theme.EveColorScheme
import ui.theme.LocalEveColors

/**
 * Builds the text field: focus, keyboard and value handlers are reused between runs unless their
 * inputs change.
 */
class TextFieldContent2(
    val value: k1_2<String>,
    val focusedState: k1_2<Boolean>,
    val onFocusChanged: (f2.b0_2) -> Unit,
    val flags: Int,
    val onDone: () -> Unit,
    val otherFlags: Int,
    val onValueChange: (String) -> Unit,
    val enabled: Boolean,
    val textStyle: d3.y_2,
    val singleLine: Boolean,
    val visualTransformation: j3.f0_2,
    val interactionSource: d1.l_2,
    val contentPadding: x0,
    val placeholderId: Int,
    val placeholderColor: Long
) : (r1.h_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: r1.h_2, changed: Int) {
        // Nothing changed: let the composer skip this group.
        if ((changed and 11) == 2 && composer.j()) {
            composer.A()
        } else {
            val text = value.value
            val empty = r1.h_2.a_2.a

            // Remembered handlers are recreated only when their inputs change.
            composer.s(511388516)
            // Bitwise or evaluates both sides, so the second H call still runs when the first
            // returns true.
            val focusInputsChanged = composer.H(focusedState) or composer.H(onFocusChanged)
            var focusHandler = composer.t()
            // Rebuilt when an input changed or the stored value is still the empty marker;
            // otherwise the earlier handler is reused.
            if (focusInputsChanged || focusHandler == empty) {
                focusHandler = FocusChangeHandler(focusedState, onFocusChanged)
                composer.n(focusHandler)
            }
            composer.F()
            val modifier = f2.b_2.a(c2.h_2.a_2.a, focusHandler as (f2.b0_2) -> Unit)

            composer.s(1157296644)
            val doneChanged = composer.H(onDone)
            var keyboardHandler = composer.t()
            // Same reuse rule, keyed only on onDone.
            if (doneChanged || keyboardHandler == empty) {
                keyboardHandler = KeyboardActionHandler(onDone)
                composer.n(keyboardHandler)
            }
            composer.F()
            val keyboardActions = h00.c_2.a(keyboardHandler as (l1.q0_2) -> Unit)

            // The cursor is painted with the theme's cursor color.
            val cursorBrush = p1_2((composer.I(LocalEveColors) as EveColorScheme).cursor)

            composer.s(1157296644)
            val valueChangeChanged = composer.H(onValueChange)
            var callback = composer.t()
            // The adapter is recreated only when onValueChange changes or nothing is stored yet.
            if (valueChangeChanged || callback == empty) {
                callback = StringCallbackAdapter(onValueChange)
                composer.n(callback)
            }
            composer.F()

            // Gets the raw flags and otherFlags; TextFieldInnerContent shifts them itself.
            val decorationBox = a1.n_2.d(
                composer, 300808225,
                TextFieldInnerContent(
                    value, enabled, singleLine, visualTransformation, interactionSource, contentPadding,
                    flags, placeholderId, otherFlags, placeholderColor
                )
            )
            // Bits of flags and otherFlags are packed into separate masked ranges. Example: flags
            // value 2 becomes 2 shl 9 = 0x400, which lies inside 0x1c00.
            val textFieldFlags = ((flags shl 9) and 0x1c00) or ((otherFlags shr 6) and 0x70000)
            l1.e_2.a(
                text, callback as (String) -> Unit, modifier, enabled, false, textStyle, null, keyboardActions,
                singleLine, 0, visualTransformation, null, null, cursorBrush, decorationBox, composer,
                textFieldFlags or ((flags shl 21) and 0xe000000), ((flags shr 6) and 0xe) or 0x6000, 6736
            )
        }
    }
}
