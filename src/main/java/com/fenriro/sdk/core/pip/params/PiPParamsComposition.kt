/*
 * Groups picture-in-picture sources, and DEFAULT holds one camera source whose draw callback fills
 * the whole first size argument with no mask shape.
 */
package com.fenriro.sdk.core.pip.params

import android.graphics.Rect

data class PiPParamsComposition(
    val params: List<PiPParamsSource>,
) {
    companion object {
        /**
         * For example, a 1080x1920 draw size gives the camera the rect (0, 0, 1080, 1920), and the
         * second size argument is ignored.
         */
        @JvmField
        val DEFAULT: PiPParamsComposition = PiPParamsComposition(
            listOf(
                PiPParamsSource(PiPParamsSourceType.CAMERA) { drawSize, _ ->
                    PiPParamsSourceDrawData(
                        rect = Rect(
                            0,
                            0,
                            drawSize.width,
                            drawSize.height,
                        ),
                        shape = null,
                    )
                },
            )
        )
    }
}
