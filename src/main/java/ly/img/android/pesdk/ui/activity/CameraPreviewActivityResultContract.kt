package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/**
 * Opens the camera ([CameraPreviewActivity]) with a settings list. A result that is not OK, or has
 * no intent, comes back as null.
 */
class CameraPreviewActivityResultContract : ActivityResultContract<SettingsList, EditorSDKResult?>() {
    override fun createIntent(context: Context, input: SettingsList): Intent =
        Intent(context, CameraPreviewActivity::class.java).also { ImgLyIntent.create(it).setSettingsList(input) }

    override fun parseResult(resultCode: Int, intent: Intent?): EditorSDKResult? =
        intent?.takeIf { resultCode == Activity.RESULT_OK }?.let { EditorSDKResult(it) }
}
