/*
 * Reported-content kinds: comment or post, text or media, plus UNKNOWN.
 */
package com.zalroria.coto.apis.community.main.domain.models

enum class ContentModerationType {
    REPORT_FOR_TEXT_POST_COMMENT,
    REPORT_FOR_MEDIA_POST_COMMENT,
    REPORT_FOR_TEXT_POST,
    REPORT_FOR_MEDIA_POST,
    UNKNOWN
}
