package imaging

/**
 * Rewrites a Cloudinary delivery URL so that the server scales the image to the given width: the
 * transformation `w_<width>` goes right after the `/upload/` segment. Other URLs are returned as
 * they are.
 */
class ImageUrlResizer private constructor() {

    fun resize(width: Int, imageUrl: String): String {
        val marker = "/upload/"
        val index = imageUrl.indexOf(marker)
        if (width <= 0 || index < 0) return imageUrl
        val start = index + marker.length
        return imageUrl.substring(0, start) + "w_$width/" + imageUrl.substring(start)
    }

    companion object {
        val instance: ImageUrlResizer = ImageUrlResizer()
    }
}
