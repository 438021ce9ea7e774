/*
 * Diff rules for the effects adapter: two items are the same effect when both name and id match,
 * and their row is redrawn when the items are not equal.
 */
@file:JvmName("CheckableArEffectsAdapterKt")

package com.fenriro.sdk.core.ui

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.sdk.core.effects.CheckableArEffect

internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CheckableArEffect>() {
    override fun areItemsTheSame(oldItem: CheckableArEffect, newItem: CheckableArEffect): Boolean {
        return oldItem.arEffect.name == newItem.arEffect.name
                && oldItem.arEffect.id == newItem.arEffect.id
    }

    override fun areContentsTheSame(oldItem: CheckableArEffect, newItem: CheckableArEffect): Boolean = oldItem == newItem
}
