package com.fenriro.sdk.veui.ui

import android.view.Gravity

/**
 *  Contains list of aligments could be applied for text-on-video layer
 */
enum class TextOnVideoAlignment constructor(
    val value: Int,
    val index: Int,
    /**
     * value/bias that could be applied to constraint layout layoutParams to limit text's bounds like [ConstraintLayout.LayoutParams.horizontalBias]
     * @see [ConstraintLayout.LayoutParams.horizontalBias]
     */
    val constraintBias: Float
) {
    /**
     * index must match declaration order because next() uses it as a position in values(). The
     * cycle runs CENTER (0) → START (1) → END (2) → CENTER.
     */
    CENTER(
        Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
        0,
        0.5f,
    ),
    START(
        Gravity.START,
        1,
        0f
    ),
    END(
        Gravity.END,
        2,
        1f
    );

    companion object {
        val DEFAULT = CENTER

        /**
         * An unknown index falls back to CENTER.
         */
        fun findByIndex(index: Int): TextOnVideoAlignment =
            values().find { it.index == index } ?: DEFAULT
    }

    /**
     * Returns next element after [TextOnVideoAlignment.END] returns [TextOnVideoAlignment.CENTER]
     */
    fun next(): TextOnVideoAlignment = values()[(index + 1) % values().size]
}
