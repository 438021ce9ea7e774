package com.fenriro.sdk.veui.domain

/**
 * Returns a new DefaultDraftNameGenerator on every call; nothing is shared.
 */
fun DraftNameGenerator(): DraftNameGenerator = DefaultDraftNameGenerator()
