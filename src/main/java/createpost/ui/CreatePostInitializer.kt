/*
 * Copies the navigation bundle's values into the view model's state, mapping raw type codes to
 * enums with fallbacks; without a bundle the state is left unchanged.
 */
package createpost.ui

import android.net.Uri
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.features.createpost.presentation.viewmodel.CreatePostViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CreatePostBundle
import com.zalroria.coto.presentation.navigation.models.FromType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Seeds the create-post state from the navigation bundle. */
class CreatePostInitializer(
    private val bundle: CreatePostBundle?,
    private val viewModel: CreatePostViewModelImpl,
    private val isEditing: Boolean,
) {
    suspend fun initialize(scope: CoroutineScope) {
        val resolvedBundle = bundle ?: return
        // Matches the bundle's code against each enum value; an unknown code falls back to NONE
        // here, and to CREATE_POST_HOME_TAB for fromType.
        val contentType =
            ContentType.values().find {
                it.value == resolvedBundle.contentType
            } ?: ContentType.NONE
        val fromType =
            FromType.values().find {
                it.value == resolvedBundle.fromType
            } ?: FromType.CREATE_POST_HOME_TAB

        // Done as one update with copy, so state fields not listed here keep their current values.
        viewModel.state.update { currentState ->
            currentState.copy(
                communityId = resolvedBundle.communityId,
                channelId = resolvedBundle.channelId,
                mediaUri = Uri.parse(resolvedBundle.mediaUri),
                thumbnailUri = Uri.parse(resolvedBundle.thumbnailUri),
                contentType = contentType,
                fromType = fromType,
                isFromGlobalSearch = isEditing,
            )
        }
    }
}
