package ly.img.android.acs.constants

enum class FlashMode {
    AUTO,
    ON,
    OFF
}
