/*
 * Supplies the list of trimmer actions to show, through provide().
 */
package com.fenriro.sdk.veui.ui.trimmer

import com.fenriro.sdk.veui.domain.TrimmerAction

interface TrimmerActionsProvider {
    fun provide(): List<TrimmerAction>
}
