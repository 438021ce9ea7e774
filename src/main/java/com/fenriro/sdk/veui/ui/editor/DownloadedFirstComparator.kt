/*
 * Orders effects so that downloaded ones come before ones not yet downloaded.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.downloaded

internal class DownloadedFirstComparator : Comparator<Effect> {
    override fun compare(
        effect1: Effect,
        effect2: Effect
    ) = effect2.downloaded().compareTo(effect1.downloaded())
}
