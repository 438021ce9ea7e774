package ly.img.android.acs.constants

enum class CameraFacing {
    BACK,
    FRONT
}
