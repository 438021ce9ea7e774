// Stand-in (photo editor camera, ly.img.android.acs): the device camera is not rebuilt here.
package ly.img.android.acs

import ly.img.android.acs.constants.SceneMode

/**
 * Stand-in for the camera device of the photo editor. There is no camera behind it: it opens
 * nothing and reports the scene mode it was last set to.
 */
class Camera private constructor() {

    /** What the camera screen shows of the device state. */
    class CameraState(val sceneMode: SceneMode)

    interface OnStateChangeListener {
        fun onCamViewStateChange(state: CameraState)
    }

    var locationProvider: GPSLocationProvider? = null
        private set

    fun setLocationProvider(provider: GPSLocationProvider?) {
        locationProvider = provider
    }

    companion object {
        private val instance = Camera()

        @JvmStatic
        fun getInstance(): Camera = instance
    }
}
