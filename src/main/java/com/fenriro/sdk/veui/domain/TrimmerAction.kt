/*
 * Four trimmer actions, each pairing a drawable icon with a string resource for its label;
 * ordinals follow declaration order, DELETE last.
 */
package com.fenriro.sdk.veui.domain

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenriro.sdk.veui.R

enum class TrimmerAction(@DrawableRes val iconResId: Int, @StringRes val nameResId: Int) {

    ROTATE(R.drawable.ic_trimmer_rotate, R.string.trimmer_action_rotate),
    SPLIT(R.drawable.ic_trimmer_split, R.string.trimmer_action_split),
    TRIM(R.drawable.ic_trimmer_trim, R.string.trimmer_action_trim),

    DELETE(R.drawable.ic_trimmer_remove, R.string.trimmer_action_delete),

}
