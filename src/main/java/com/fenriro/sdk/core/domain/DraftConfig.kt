package com.fenriro.sdk.core.domain

/**
 * DISABLED turns drafts off. The other three differ in what the user is asked on export and
 * whether a non-export exit saves without asking.
 */
enum class DraftConfig {
    /**
     * Disable drafts
     */
    DISABLED,

    /**
     * If export : Asks if a user wants to save the current session locally in addition to exporting it
     * Otherwise : Save immediately
     */
    ENABLED_SAVE_BY_DEFAULT,

    /**
     * If export : Asks if a user wants to export the current session and/or save it locally as a draft
     * Otherwise : Asks if a user wants to save it
     */
    ENABLED_ASK_TO_SAVE,

    /**
     * If export : Asks if a user wants to export the current session or save it locally as a draft
     * Otherwise : Save immediately
     */
    ENABLED_ASK_IF_SAVE_NOT_EXPORT
}
