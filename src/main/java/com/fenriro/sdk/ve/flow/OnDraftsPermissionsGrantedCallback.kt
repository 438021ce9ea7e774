/*
 * Draft callback whose invoke ignores its argument and does no work.
 */
package com.fenriro.sdk.ve.flow

import com.fenriro.sdk.core.data.Draft

internal object OnDraftsPermissionsGrantedCallback : (Draft) -> Unit {
    override fun invoke(draft: Draft) {}
}
