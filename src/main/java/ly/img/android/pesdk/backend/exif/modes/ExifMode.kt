package ly.img.android.pesdk.backend.exif.modes

import androidx.exifinterface.media.ExifInterface

/** Which metadata of the source image a saved result keeps. */
abstract class ExifMode {
    /** Writes the kept tags of [source] into [target]; the caller saves [target]. */
    abstract fun copy(source: ExifInterface, target: ExifInterface)
}
