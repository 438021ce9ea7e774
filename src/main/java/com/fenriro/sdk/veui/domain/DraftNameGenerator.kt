package com.fenriro.sdk.veui.domain

/**
 * Returns a new DefaultDraftNameGenerator on every call; nothing is shared.
 */
/**
 * Names a draft from its creation time; [sameDayIndex] tells drafts of one day apart.
 */
interface DraftNameGenerator {
    fun provide(sameDayIndex: Int, creationTimestampMs: Long): String
}

fun DraftNameGenerator(): DraftNameGenerator = DefaultDraftNameGenerator()
