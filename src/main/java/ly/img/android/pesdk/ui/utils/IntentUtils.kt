package ly.img.android.pesdk.ui.utils

import android.content.Intent
import android.provider.MediaStore

object IntentUtils {
    /** An intent that picks an image (or several, with [multiple]) from the device gallery. */
    @JvmStatic
    fun getImagePickerIntent(multiple: Boolean): Intent =
        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
        }
}
