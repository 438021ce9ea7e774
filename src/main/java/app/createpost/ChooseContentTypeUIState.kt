/*
 * Immutable state for the screen where a post content type is chosen. It holds the target
 * community and channel, the offered types, the current choice, an image size limit in KB and a
 * screen event.
 */
package app.createpost

import app.general.extensions.ScreenEvent2
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.FromType

/**
 * Every field has a default, so a no-argument instance is a valid empty state with
 * ContentType.NONE selected.
 */
data class ChooseContentTypeUIState(

    override val id: String = "",
    val communityId: String = "",
    val channelId: String = "",

    val chooseOptionTypeList: List<ContentType> = emptyList(),
    val chooseOptionType: ContentType = ContentType.NONE,
    val fromType: FromType = FromType.CREATE_POST_HOME_TAB,
    val imagePostMaxSizeInKB: Int = 0,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,

    ) : State
