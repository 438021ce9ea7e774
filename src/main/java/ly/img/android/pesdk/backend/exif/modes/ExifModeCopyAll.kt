/*
 * Copies a fixed list of tags from the source to the target. A tag is copied only when the source
 * has it. Orientation and image size are not in the list, so the target's own values stay.
 */
package ly.img.android.pesdk.backend.exif.modes

import androidx.exifinterface.media.ExifInterface

/** Keeps the source's metadata, except the orientation and size that the result has of its own. */
class ExifModeCopyAll : ExifMode() {
    override fun copy(source: ExifInterface, target: ExifInterface) {
        for (tag in TAGS) {
            // A tag the source lacks leaves the target's value untouched.
            source.getAttribute(tag)?.let { target.setAttribute(tag, it) }
        }
    }

    private companion object {
        val TAGS = listOf(
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_ARTIST,
            ExifInterface.TAG_COPYRIGHT, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_F_NUMBER,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_FLASH, ExifInterface.TAG_WHITE_BALANCE
        )
    }
}
