/*
 * Adapts the photo editor to the ActivityResultContract API: the input SettingsList goes into a
 * launch Intent, and the returned Intent is read back as an EditorSDKResult.
 */
package ly.img.android.pesdk.ui.activity

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

class PhotoEditorActivityResultContract @JvmOverloads constructor(
    val activityClass: Class<out EditorActivity>? = null
) : ActivityResultContract<SettingsList, EditorSDKResult>() {
    /**
     * Uses PhotoEditorBuilder.activityClass when no activity class was given.
     */
    override fun createIntent(context: Context, input: SettingsList): Intent = Intent(context,
        activityClass ?: PhotoEditorBuilder.activityClass
    ).apply {
        // The builder writes the settings into this intent's extras.
        PhotoEditorBuilder(this).setSettingsList(input)
    }

    /**
     * A null result intent gives a CANCELED_BY_SYSTEM result instead of failing.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): EditorSDKResult = intent
            ?.let { EditorSDKResult(it) }
            ?: EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED_BY_SYSTEM).apply {
                setProduct(IMGLYProduct.PESDK)
                setSettingsList(PhotoEditorSettingsList(false))
            }.getResult()
}
