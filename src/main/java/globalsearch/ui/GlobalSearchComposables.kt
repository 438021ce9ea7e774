/*
 * Holds one shared item lambda for lazy lists, which renders each State value it receives as a
 * UserListCard.
 */
package globalsearch.ui

import app.accessory.UserListCard
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalroria.coto.presentation.general.models.State

object GlobalSearchComposables {
    val itemsContentLambda: @Composable LazyItemScope.(State) -> Unit = { searchAuthors ->
        UserListCard(searchAuthors)
    }
}
