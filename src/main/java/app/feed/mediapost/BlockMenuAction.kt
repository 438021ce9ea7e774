/*
 * A no-argument callback that opens a post-kind bottom sheet with ignored events, but only when
 * built with the menu id "block".
 */
package app.feed.mediapost

import android.content.Context
import app.webdialog.ContentKind
import app.webdialog.NoOpListener
import app.webdialog.showBottomSheet

class BlockMenuAction(
    val menuId: String,
    val appContext: Context
) : () -> Unit {

    override fun invoke() {
        if (menuId == "block") {
            appContext.showBottomSheet(
                ContentKind.POST,
                NoOpListener
            )
        }
    }
}
