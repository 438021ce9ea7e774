/*
 * Builds a BottomSheetWebDialog from a context, for use as an AndroidView factory.
 */
package app.webdialog

import android.content.Context

internal object BottomSheetDialogFactory : (Context) -> BottomSheetWebDialog {
    override fun invoke(context: Context) = BottomSheetWebDialog(context)
}
