// Stand-in (photo editor camera, ly.img.android.acs): the device camera is not rebuilt here.
package ly.img.android.acs.constants

enum class SceneMode {
    AUTO,
    HDR
}
