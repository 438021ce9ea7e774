/*
 * Tells DiffUtil how to compare equalizer effect items. Two items count as the same row when both
 * the effect path and the title match. That row is redrawn whenever the whole items are not equal,
 * for example when only the status changes.
 */
package com.fenriro.android.sdk.ve.timeline.music

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData

internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EqualizerEffectData>() {
    override fun areItemsTheSame(
        oldItem: EqualizerEffectData,
        newItem: EqualizerEffectData
    ): Boolean {
        return (oldItem.effect.effect.path == newItem.effect.effect.path
                && oldItem.effect.effect.title == newItem.effect.effect.title)
    }

    override fun areContentsTheSame(
        oldItem: EqualizerEffectData,
        newItem: EqualizerEffectData
    ): Boolean {
        return oldItem == newItem
    }
}
