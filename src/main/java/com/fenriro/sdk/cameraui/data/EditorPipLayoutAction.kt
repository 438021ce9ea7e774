/*
 * Defines the fixed set of picture-in-picture editor actions. Each singleton carries the drawable
 * and string resources that PipLayoutAction exposes for the button. The layout settings classes
 * compare an incoming action against these objects to decide whether to swap the two sources or to
 * change the window shape or the scale mode.
 */
package com.fenriro.sdk.cameraui.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.domain.PipLayoutAction

/**
 * Each subtype is an object, so equality is identity and the instances can be used directly as set
 * elements and `when` branches.
 */
sealed class EditorPipLayoutAction(
    @DrawableRes
    override val iconRes: Int,
    @StringRes
    override val stringRes: Int
) : PipLayoutAction {
    object SwitchVertical : EditorPipLayoutAction(
        iconRes = R.drawable.ic_pip_action_swap_vertical,
        stringRes = R.string.pip_action_swap_vertical
    )

    object SwitchHorizontal : EditorPipLayoutAction(
        iconRes = R.drawable.ic_pip_action_swap_horizontal,
        stringRes = R.string.pip_action_swap_horizontal
    )

    object Square : EditorPipLayoutAction(
        iconRes = R.drawable.ic_pip_action_square,
        stringRes = R.string.pip_action_square
    )

    object Round : EditorPipLayoutAction(
        iconRes = R.drawable.ic_pip_action_round,
        stringRes = R.string.pip_action_round
    )

    object Original : EditorPipLayoutAction(
        iconRes = R.drawable.ic_pip_action_original,
        stringRes = R.string.pip_action_original
    )

    object Centered : EditorPipLayoutAction(
        iconRes = R.drawable.ic_pip_action_centered,
        stringRes = R.string.pip_action_centered
    )
}
