/*
 * Both checks compare whole actions with equals, so DiffUtil never sees a changed action; an
 * unequal pair is handled as one removal and one insertion.
 */
package com.fenriro.sdk.cameraui.ui.pip

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.sdk.cameraui.domain.PipLayoutAction

internal val ACTION_DIFF_CALLBACK = object : DiffUtil.ItemCallback<PipLayoutAction>() {

    override fun areItemsTheSame(oldItem: PipLayoutAction, newItem: PipLayoutAction): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: PipLayoutAction, newItem: PipLayoutAction): Boolean = oldItem == newItem
}
