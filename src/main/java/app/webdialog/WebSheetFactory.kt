/*
 * Creates a WebViewBottomSheet from a context for AndroidView's factory.
 */
package app.webdialog

import android.content.Context

internal object WebSheetFactory : (Context) -> WebViewBottomSheet {
    override fun invoke(context: Context) = WebViewBottomSheet(context)
}
