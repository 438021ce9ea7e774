package app.textfield

import n1.u6_2

class PlaceholderTextContent(
    val imageId: Int,
    val changedFlags: Int,
    val color: Long,
    val textStyle: d3.y_2,
    val flags: Int
) : (r1.h_2, Int) -> Unit {
    override fun invoke(composer: r1.h_2, changed: Int) {
        // Nothing changed: let the composer skip this group.
        if ((changed and 11) == 2 && composer.j()) {
            composer.A()
        } else {
            val modifier = e1.l1_2.i(c2.h_2.a_2.a, 1.0f)
            // Content from imageId is drawn with color and textStyle. Bits from flags and
            // changedFlags are shifted into this call's slots.
            u6_2.c(
                a3.e_2.d(imageId, composer), modifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                textStyle, composer, ((flags shr 21) and 0x380) or 0x30, (changedFlags shr 9) and 0x70000, 32760
            )
        }
    }
}
