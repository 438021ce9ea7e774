/*
 * Pairs an ArEffect with its checked state, whether it may be unchecked, and a mutable downloading
 * flag.
 */
package com.fenriro.sdk.core.effects

import com.fenriro.sdk.arcloud.data.source.model.ArEffect

data class CheckableArEffect(
    val arEffect: ArEffect,
    val checked: Boolean = false,
    val uncheckable: Boolean = true,
    var isDownloading: Boolean = false
)
