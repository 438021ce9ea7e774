package app.textfield

import ui.theme.ZalroRiaTypography
import ui.theme.LocalTypography
import n1.u6_2

class LabelText(
    val labelRes: Int,
    flags: Int,
    val color: Long,
    val parentChanged: Int,
) : (r1.h_2, Int) -> Unit {
    override fun invoke(composer: r1.h_2, changed: Int) {
        // Skips the body when the change bits show nothing new and the composer allows skipping.
        if ((changed and 0xb) == 2 && composer.j()) {
            composer.A()
        } else {
            // The label string is looked up from labelRes on each pass. The style comes from the
            // body1Reg style of the current theme.
            u6_2.c(
                a3.e_2.d(labelRes, composer), null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                (composer.I(LocalTypography) as ZalroRiaTypography).body1Reg, composer,
                (parentChanged shr 9) and 0x380, 0, 32762
            )
        }
    }
}
