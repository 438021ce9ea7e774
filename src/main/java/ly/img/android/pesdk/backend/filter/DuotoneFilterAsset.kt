package ly.img.android.pesdk.backend.filter

/** A filter that maps an image's luminance between a [darkColor] and a [lightColor]. */
open class DuotoneFilterAsset(id: String, val lightColor: Int, val darkColor: Int) : FilterAsset(id), FilterAsset.FilterConfigIntensity
