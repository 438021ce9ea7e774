package app.mentions.format

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import app.mentions.MentionTextHelper

/**
 * A notification message as styled mention text, under the names the notification list calls it
 * with: userId is the colour of the post name and communityId the colour of the mentions; a
 * recommendation's mentions are not bold, and showPostLink makes the post name clickable.
 */
fun String.toMentionText(
    communityId: Color,
    userId: Color,
    name: String = "",
    communityName: String = "",
    postOrCommentName: String = "",
    isRecommended: Boolean = false,
    showPostLink: Boolean = true,
    referrerName: String = "",
): AnnotatedString = MentionTextHelper.buildMentionText(
    message = this,
    postNameColor = userId,
    mentionColor = communityId,
    mentionUserName = name,
    mentionCommunityName = communityName,
    mentionReferrerUserName = referrerName,
    postName = postOrCommentName,
    isPostNameBold = !isRecommended,
    isPostNameEnabled = showPostLink,
)
