/*
 * Picks text size and padding dimension resources for an interest label from its text length,
 * using lengthBorder as each size's upper length limit.
 */
package com.fenriro.sdk.veui.ui.interaction

import androidx.annotation.DimenRes
import com.fenriro.sdk.veui.R

internal enum class InterestSize(
    val lengthBorder: Int,
    @DimenRes val textSizeResId: Int,
    @DimenRes val paddingResId: Int
) {
    SIZE1(16, R.dimen.interaction_interest_text_size_1, R.dimen.interaction_interest_padding_1),
    SIZE2(22, R.dimen.interaction_interest_text_size_2, R.dimen.interaction_interest_padding_2),
    SIZE3(30, R.dimen.interaction_interest_text_size_3, R.dimen.interaction_interest_padding_3),
    SIZE4(40, R.dimen.interaction_interest_text_size_4, R.dimen.interaction_interest_padding_4);

    companion object {
        fun findBestSize(text: CharSequence?): InterestSize {
            return when {
                text == null -> SIZE1
                // Checks run from the largest border down. Lengths 17–22 give SIZE2, 23–30 SIZE3
                // and 31–40 SIZE4. For example, 25 is not over 30 but is over 22, so it gives
                // SIZE3. Null, up to 16 or over 40 give SIZE1.
                text.length > SIZE4.lengthBorder -> SIZE1
                text.length > SIZE3.lengthBorder -> SIZE4
                text.length > SIZE2.lengthBorder -> SIZE3
                text.length > SIZE1.lengthBorder -> SIZE2
                else -> SIZE1
            }
        }
    }
}
