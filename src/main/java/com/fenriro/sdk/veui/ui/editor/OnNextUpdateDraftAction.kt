package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.core.domain.DraftConfig

/**
 * Updates the draft, asking first when the draft config requires it.
 */
internal class OnNextUpdateDraftAction(
    private val updateDraft: (Boolean) -> Unit,
    private val draftConf: DraftConfig
) : () -> Unit {

    override fun invoke() {
        // True only for ENABLED_ASK_IF_SAVE_NOT_EXPORT; every other config passes false.
        updateDraft(draftConf == DraftConfig.ENABLED_ASK_IF_SAVE_NOT_EXPORT)
    }
}
