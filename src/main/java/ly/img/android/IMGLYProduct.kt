package ly.img.android

import android.content.Context
import ly.img.android.pesdk.ui.activity.ImgLyActivity

/**
 * The editor products. Features come only from a loaded licence; this app ships none, so no
 * product grants any licensed feature.
 */
enum class IMGLYProduct {
    PESDK,
    VESDK,
    UNKNOWN;

    /** The features granted by this product's licence; empty while no licence is loaded. */
    private val licensedFeatures: Set<Feature> = emptySet()

    fun hasFeature(feature: Feature): Boolean = feature in licensedFeatures

    /** Called when an export is saved; a loaded licence would count it. None is loaded. */
    fun saveEdit() {}

    companion object {
        /** The product of the editor activity that [context] belongs to, else [PESDK]. */
        @JvmStatic
        fun getProductOfContext(context: Context): IMGLYProduct =
            (context as? ImgLyActivity)?.product ?: PESDK
    }
}
