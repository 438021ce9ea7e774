package app.textfield

import app.util.x0
import n1.e6_2
import androidx.compose.runtime.MutableState as k1_2
class TextFieldInnerContent(
    val value: k1_2<String>,
    val enabled: Boolean,
    val singleLine: Boolean,
    val visualTransformation: j3.f0_2,
    val interactionSource: d1.l_2,
    val contentPadding: x0,
    val changedFlags: Int,
    val placeholderId: Int,
    val placeholderFlags: Int,
    val color: Long
) : ((r1.h_2, Int) -> Unit, r1.h_2, Int) -> Unit {
    override fun invoke(innerTextField: (r1.h_2, Int) -> Unit, composer: r1.h_2, changed: Int) {
        // Low bits of zero mean the caller sent no state for innerTextField, so it is derived
        // here: 4 if H reports a change, else 2.
        val flags = if ((changed and 0xe) == 0) changed or (if (composer.H(innerTextField)) 4 else 2) else changed
        // Nothing changed: let the composer skip this group.
        if ((flags and 0x5b) == 18 && composer.j()) {
            composer.A()
        } else {
            // The placeholder is a keyed lambda built from TextContent, carrying color and
            // placeholderFlags.
            val placeholder = a1.n_2.d(composer, -1851935490, TextContent(color, placeholderId, placeholderFlags))
            // changedFlags shl 6 is split by four masks into adjacent slots of the call below.
            val shifted = changedFlags shl 6
            e6_2.a.c(
                value.value, innerTextField, enabled, singleLine, visualTransformation, interactionSource, false, null,
                placeholder, null, null, null, contentPadding, composer,
                ((flags shl 3) and 0x70) or 0x6000000 or (shifted and 0x380) or (shifted and 0x1c00) or
                    (shifted and 0xe000) or (shifted and 0x70000),
                ((changedFlags shr 6) and 0x380) or 0xc00, 3776
            )
        }
    }
}
