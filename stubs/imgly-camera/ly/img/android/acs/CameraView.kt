// Stand-in (photo editor camera, ly.img.android.acs): the device camera is not rebuilt here.
package ly.img.android.acs

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import ly.img.android.acs.constants.CameraFacing
import ly.img.android.acs.constants.FlashMode
import ly.img.android.acs.constants.SceneMode

/**
 * Stand-in for the camera view of the photo editor. It keeps the settings the screen gives it
 * (facing, flash, scene mode), but there is no camera device behind it: a capture reports that no
 * camera is available, and it takes no picture.
 */
open class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface CaptureCallback {
        /** Where a captured picture is to be written, or null when there is nowhere to write it. */
        fun getOutputUri(): Uri?
        fun onImageCaptured(outputUri: Uri)
        fun onImageCaptureError(exception: Exception)
    }

    var cameraFacing: CameraFacing = CameraFacing.BACK
        private set

    var flashMode: FlashMode = FlashMode.OFF
        private set

    private var sceneMode: SceneMode = SceneMode.AUTO
    private var preview: GlCameraPreview? = null
    private var stateListener: Camera.OnStateChangeListener? = null

    fun setCameraFacing(facing: CameraFacing): CameraFacing {
        cameraFacing = facing
        return facing
    }

    fun setFlashMode(mode: FlashMode): FlashMode {
        flashMode = mode
        return mode
    }

    /** No scene mode is supported without a camera: the mode stays AUTO. */
    fun setSceneMode(mode: SceneMode): SceneMode = sceneMode

    fun hasSceneMode(name: String): Boolean = false

    fun setPreview(preview: GlCameraPreview) {
        this.preview = preview
    }

    fun setOnStateChangeListener(listener: Camera.OnStateChangeListener?) {
        stateListener = listener
    }

    fun onResume() {
        stateListener?.onCamViewStateChange(Camera.CameraState(sceneMode))
    }

    fun onPause() {}

    fun capture(callback: CaptureCallback) {
        callback.onImageCaptureError(IllegalStateException("No camera is available"))
    }
}
