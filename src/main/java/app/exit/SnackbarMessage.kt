package app.exit

import app.util.l1_2
import kotlin.jvm.internal.Lambda
import n1.f4_2
import n1.o4_2
import n1.u6_2
import r10.Function2
import ui.theme.ZalroRiaTypography
import ui.theme.LocalTypography

/** Draws the current snackbar message as full-width, centred text. */
class SnackbarMessage(val state: o4_2, val color: Long, val changedFlags: Int) :
    Lambda<Unit>(2), Function2<r1.h_2, Int, Unit> {
    /**
     * When the low bits of changed equal 2 and composer.j() is true, A() is called and no text is
     * drawn.
     */
    override fun invoke(composer: r1.h_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.j()) {
            composer.A()
        } else {
            val message = state.b.value as f4_2?
            val text = message?.a() ?: ""
            val modifier = l1_2.i(c2.h_2.a_2.a, 1.0f)
            val style = (composer.I(LocalTypography) as ZalroRiaTypography).snackbarText
            // The flags argument shifts changedFlags right by 3 and keeps 0x380, so the host's
            // text-color field 0x1c00 moves there; 0x1c00 gives 0x380 | 0x30 = 0x3b0.
            u6_2.c(
                text,
                modifier,
                this.color,
                0L,
                null,
                null,
                null,
                0L,
                null,
                o3.h_2(3),
                0L,
                0,
                false,
                0,
                null,
                style,
                composer,
                this.changedFlags shr 3 and 0x380 or 0x30,
                0,
                32248
            )
        }
    }
}
