/*
 * Renders the UI for one share-link request state in a box drawn above its siblings. Idle and
 * Loading render nothing. Empty2 shows a loading indicator unless hideLoading is set. A failure or
 * an empty link shows an error dialog whose dismissal completes the share. A successful text link
 * goes to the share callback before the share is completed.
 */
package app.ui.compositions

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import app.webdialog.ErrorDialog
import data.remote.LoadResult
import loading.LoadingIndicator
import timber.log.Timber
import com.fenriro.sdk.core.media.gallery.Empty

@Composable
fun ShareLinkHandler(
    requestState: LoadResult,
    shareCompleted: () -> Unit,
    duringShareSheetPopUp: (String) -> Unit,
    modifier: Modifier= Modifier,
    hideLoading:Boolean = false
){
    // Float.MAX_VALUE keeps the dialog or indicator above any sibling with a lower zIndex.
    Box(
        modifier.zIndex(Float.MAX_VALUE)
    ){
    when (requestState) {
        LoadResult.Idle ->  {
            Timber.i("Requested state of SharableLinkHandler is NONE")
        }
        is LoadResult.Loading -> Timber.i("Requested state of SharableLinkHandler is IDLE")
        is LoadResult.Empty2 -> {
            Timber.i("Requested state of SharableLinkHandler is LOADING")
            if (!hideLoading){
                LoadingIndicator()
            }
        }
        is LoadResult.Failure -> {
            Timber.i("Requested state of SharableLinkHandler is FAILED")
            ErrorDialog(onDismiss = {
                shareCompleted()
            })
            }
        is LoadResult.Success<*> -> {
            Timber.i("Requested state of SharableLinkHandler is SUCCESS")
            // A missing or non-text payload is treated as an empty link
            val linkSuccess = try {
                (requestState.data ?: "") as String
            } catch (e: Exception) {
                ""
            }
            // A null or non-String payload also lands here, so the error path covers malformed
            // success data.
            if (linkSuccess.isEmpty()) {
               ErrorDialog(onDismiss = {
                   shareCompleted()
               })
            } else {
                // Keyed on requestState, so the share callback and completion run once per new
                // state rather than on every recomposition, always in that order.
                LaunchedEffect(requestState) {
                    duringShareSheetPopUp.invoke(linkSuccess)
                    shareCompleted()
                }

            }

        }
    }}

}
