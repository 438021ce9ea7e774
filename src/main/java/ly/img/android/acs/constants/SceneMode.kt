package ly.img.android.acs.constants

enum class SceneMode {
    AUTO,
    HDR
}
