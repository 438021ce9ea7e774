// Stand-in (photo editor camera, ly.img.android.acs): the device camera is not rebuilt here.
package ly.img.android.acs

/**
 * Stand-in for the camera's location provider (the device camera is not rebuilt here): an app
 * subclass is started and stopped with the camera screen; this base provides no location.
 */
open class GPSLocationProvider {
    open fun onStart() {}
    open fun onStop() {}
}
