/*
 * Callback that accepts a Draft and does nothing with it.
 */
package com.fenriro.sdk.ve.flow

import com.fenriro.sdk.core.data.Draft

internal object AddDraftsCallback : (Draft) -> Unit {
    override fun invoke(draft: Draft) {}
}
