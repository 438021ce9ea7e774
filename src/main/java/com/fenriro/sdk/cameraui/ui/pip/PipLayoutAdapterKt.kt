/*
 * Both checks use CheckableData's equals, so an item counts as the same only when it is fully
 * equal. Any pair that differs is diffed as one removal and one insertion, never as a content
 * change.
 */
package com.fenriro.sdk.cameraui.ui.pip

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.sdk.cameraui.domain.PipLayoutSettings
import com.fenriro.sdk.core.data.CheckableData

internal val LAYOUT_DIFF_CALLBACK = object : DiffUtil.ItemCallback<CheckableData<PipLayoutSettings>>() {

    override fun areItemsTheSame(
        oldItem: CheckableData<PipLayoutSettings>,
        newItem: CheckableData<PipLayoutSettings>
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: CheckableData<PipLayoutSettings>,
        newItem: CheckableData<PipLayoutSettings>
    ): Boolean {
        return oldItem == newItem
    }
}
