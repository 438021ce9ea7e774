package app.textfield

import n1.u6_2
import ui.theme.ZalroRiaTypography
import ui.theme.LocalTypography

class TextContent(val color: Long, val imageId: Int, val changedFlags: Int) : (r1.h_2, Int) -> Unit {
    override fun invoke(composer: r1.h_2, changed: Int) {
        // Nothing changed: let the composer skip this group.
        if ((changed and 11) == 2 && composer.j()) {
            composer.A()
        } else {
            val typography = composer.I(LocalTypography) as ZalroRiaTypography
            // Content from imageId is drawn in color with the current typography's placeholder
            // style. (changedFlags shr 18) and 0x380 moves the caller's bits into this call's
            // slot.
            u6_2.c(
                a3.e_2.d(imageId, composer), null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                typography.placeholder, composer, (changedFlags shr 18) and 0x380, 0, 32762
            )
        }
    }
}
