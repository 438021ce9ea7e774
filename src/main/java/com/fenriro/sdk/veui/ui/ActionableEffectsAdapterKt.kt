/*
 * Defines how the effects list is diffed: two effects count as the same item when both path and
 * title match, and as unchanged when they are equal as a whole.
 */
@file:JvmName("ActionableEffectsAdapterKt")

package com.fenriro.sdk.veui.ui

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.sdk.core.effects.Effect

internal val EFFECT_DIFF_CALLBACK: DiffUtil.ItemCallback<Effect> =
    object : DiffUtil.ItemCallback<Effect>() {
        override fun areContentsTheSame(oldItem: Effect, newItem: Effect): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Effect, newItem: Effect): Boolean {
            return oldItem.path == newItem.path &&
                oldItem.title == newItem.title
        }
    }
