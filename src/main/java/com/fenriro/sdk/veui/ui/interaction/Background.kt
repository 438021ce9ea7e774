/*
 * Models a parcelable background as either one colour resource or a pair of start and end colour
 * resources.
 */
package com.fenriro.sdk.veui.ui.interaction

import android.os.Parcelable
import androidx.annotation.ColorRes
import kotlinx.parcelize.Parcelize

sealed class Background() : Parcelable {

    @Parcelize
    data class Solid(@ColorRes val colorResId: Int) : Background()

    @Parcelize
    data class Gradient(@ColorRes val startColorResId: Int, @ColorRes val endColorResId: Int) :
        Background()
}
