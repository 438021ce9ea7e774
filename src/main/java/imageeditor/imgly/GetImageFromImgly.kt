/*
 * Runs a two-step photo flow. On first composition it opens the camera preview with basic filters.
 * When a capture comes back, it checks the file size and reopens the photo in the editor with the
 * camera's filter and intensity. The camera launcher's callback starts the editor launcher. The
 * caller then gets either the edited image's Uri or a cancel callback with an optional error text.
 */
package imageeditor.imgly

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.util.ContentUtils
import java.io.File
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.assets.filter.basic.FilterPackBasic
import ly.img.android.pesdk.assets.font.basic.FontPackBasic
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes
import ly.img.android.pesdk.backend.model.state.CameraSettings
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.ui.activity.CameraPreviewActivityResultContract
import ly.img.android.pesdk.ui.activity.PhotoEditorActivityResultContract
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import world.eve.coto.R

@Composable
fun GetImageFromImgly(
    onImglyFlowCompleted: (Uri) -> Unit,
    implyFlowCanceled: (String?) -> Unit,
    maxFileSize: Int
) {

    val context = LocalContext.current
    // Final step: a result Uri completes the flow, and a missing one is reported as a cancel with
    // no message.
    val photoEditorResultLauncher = rememberLauncherForActivityResult(
        PhotoEditorActivityResultContract()
    ) {
        it.resultUri?.let { uri ->
            onImglyFlowCompleted(uri)
        }
            ?: run {
                implyFlowCanceled(null)
            }
    }

    val cameraPreviewResultLauncher = rememberLauncherForActivityResult(
        CameraPreviewActivityResultContract()
    ) {
        // A null result, or a result without a Uri, is a plain cancel with no message.
        val uri = it?.resultUri
        if (it != null && uri != null) {
            var filePath =ContentUtils.getFilePath(context, uri)
            // Whole kilobytes by integer division, so maxFileSize is in KB; a file of 2,500,000
            // bytes gives 2441.
            val fileSizeKb = File(filePath ?: "").length() / 1024
            // Strictly less than: with maxFileSize 2048, the 2441 KB file is rejected, and so is
            // one of exactly 2048 KB.
            if (fileSizeKb < maxFileSize) {
                val fileUri = Uri.fromFile(File(filePath ?: ""))
                val old = it.settingsList[FilterSettings::class]
                // Fresh editor settings with the basic filter, font, frame, overlay and sticker
                // packs, the camera's filter and intensity, and the captured file as the source.
                PhotoEditorSettingsList(true).apply {
                    // Initialize the FilterList
                    this.getSettingsModel(UiConfigFilter::class.java).apply {
                        setFilterList(FilterPackBasic.getFilterPack())
                    }
                    // Initialize the Filter intensity state
                    this.getSettingsModel(FilterSettings::class.java).apply {
                        filter = old.filter
                        intensity = old.intensity
                    }
                    this.getSettingsModel(UiConfigText::class.java).apply {
                        setFontList(FontPackBasic.getFontPack())
                    }
                    this.getSettingsModel(UiConfigFrame::class.java).apply {
                        setFrameList(FramePackBasic.getFramePack())
                    }
                    this.getSettingsModel(UiConfigOverlay::class.java).apply {
                        setOverlayList(OverlayPackBasic.getOverlayPack())
                    }
                    this.getSettingsModel(UiConfigSticker::class.java).apply {
                        setStickerLists(
                            StickerPackEmoticons.getStickerCategory(),
                            StickerPackShapes.getStickerCategory()
                        )
                    }
                    this.getSettingsModel(LoadSettings::class.java).apply {
                        source = fileUri
                    }
                    // Settings are released right after launch in the same apply block; the camera
                    // settings below are handled the same way.
                    photoEditorResultLauncher.launch(this)
                    this.release()
                }
            } else {
                // The message argument is maxFileSize divided by 1024 with integer division, e.g.
                // 2048 gives 2 and 1500 gives 1.
                implyFlowCanceled(context.getString(R.string.file_size_exceeds, maxFileSize / 1024))
            }

        } else
            implyFlowCanceled(null)
    }
    // The Unit key runs this once when the composable enters composition, so the camera opens at
    // once.
    LaunchedEffect (key1 = Unit){
        PhotoEditorSettingsList(true).apply {
            // Initialize the FilterList
            this.getSettingsModel(UiConfigFilter::class.java).apply {
                setFilterList(FilterPackBasic.getFilterPack())
            }
            this.getSettingsModel(CameraSettings::class.java).apply {
                // Keeps the editor from opening straight after capture, so the callback above can
                // run the size check first.
                this.doOpenEditorAfterCapture = false
            }
            cameraPreviewResultLauncher.launch(this)
            this.release()
        }
    }
}
