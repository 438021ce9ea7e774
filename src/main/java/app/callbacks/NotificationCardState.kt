/*
 * Holds everything one notification card shows or reacts to: the texts, ids and image URLs it
 * displays, the flags that control the divider, the thumbnail and the unread look, and the
 * callbacks for each tap target. Being a data class, it gets equality and copy from all of these
 * properties, including the lambdas, so a new lambda instance makes two otherwise identical cards
 * unequal.
 */
package app.callbacks

import android.content.Context
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.presentation.general.models.State
import androidx.compose.ui.text.AnnotatedString as NotificationTitle

/**
 * Only title and notificationTime have no default, so every instance must supply them. Most
 * callbacks default to null, which lets the card leave an action out, while onCommunityClick and
 * onUserNameClick default to empty no-op lambdas and are never null.
 */
data class NotificationCardState(
    override val id: String = "",
    val notificationId: Int = -1,
    val userAvatarUrl: String? = null,
    val userName: String = "",
    val referrerName: String = "",
    val userId: String = "",
    val requestedAliasId: String = "",
    val refUserId: String = "",
    val communityAvatarUrl: String? = null,
    val thumbnailUrl: String = "",
    val communityName: String = "",
    val communityId: String = "",
    val isLiked: Boolean = false,
    val onCommunityClick: (String) -> Unit = {},
    val iconType: Int = 8,
    val title: NotificationTitle,
    val notificationTime: String,
    val isUnread: Boolean = false,
    val isCommunityIconTapped: Boolean = false,
    val withDivider: Boolean = true,
    val postName: String = "",
    val postId: String = "",
    val commentName: String = "",
    val showThumbnail: Boolean = false,
    val solidButtonText: String = "",
    val feedPostCardState: FeedPostCardWidgetState = FeedPostCardWidgetState.EMPTY,
    val outlineButtonText: String = "",
    val singleSolidBtnText: String = "",
    val postType: String = "",

    val onClick: ((Int, String, String, String) -> Unit)? = null,
    val onLikeClick: ((String, String, Boolean, Int) -> Unit)? = null,
    val onCommentClick: ((String, String) -> Unit)? = null,
    val onShareClick: ((
        Context,
        postId: String,
        postUrl: String,
        postName: String,
        subCommunityUrl: String
    ) -> Unit)? = null,
    val onUserNameClick: (String) -> Unit = {},
    val onPostNameClick: ((String, String) -> Unit)? = null,
    val onConnectClick: ((Int,String,String) -> Unit)? = null,
    val onJoinClick: ((Int,String,String) -> Unit)? = null,
    val onSingleSolidBtnClick: ((Int) -> Unit)? = null,
    val onSolidBtnClick: ((Int,String,String,String) -> Unit)? = null,
    val onOutlineBtnClick: ((Int,String,String,String) -> Unit)? = null
): State
