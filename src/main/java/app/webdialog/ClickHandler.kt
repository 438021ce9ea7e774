package app.webdialog

import android.view.KeyEvent
import android.view.View
import ly.img.android.pesdk.ui.activity.CameraPreviewActivity

internal class ClickHandler(
  val owner: KeyEvent.Callback,
  val kind: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    val owner = owner
    when (kind) {
      // Kind 0 needs a WebViewBottomSheet owner and any other kind a CameraPreviewActivity (its
      // shutter button). A mismatched owner throws ClassCastException.
      0 -> (owner as WebViewBottomSheet).sheetDialog.dismiss()
      else -> (owner as CameraPreviewActivity).onTakePicture(view)
    }
  }
}
