package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.linker.ConfigMap
import kotlin.reflect.KClass

/** This [StateObject] stores the available [AbstractAsset]s for the current UI. */
open class AssetConfig(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Maps are keyed by each asset's configType. The default holds one ConfigMap for crop aspects,
     * containing free crop and the common ratios.
     */
    private var assetMaps: HashMap<Class<out AbstractAsset?>, ConfigMap<in AbstractAsset>> by ImglySettings.ValueImp(
        hashMapOf<Class<out AbstractAsset?>, ConfigMap<in AbstractAsset>>().also { configs ->
            // Add ConfigMaps for all the default AbstractAsset's
            ConfigMap<AbstractAsset>(CropAspectAsset::class.java)
                .also { map ->
                    // All default assets in the projects
                    map.run {
                        // Free crop comes first, then each ratio next to its swapped counterpart.
                        add(CropAspectAsset.FREE_CROP)
                        add(CropAspectAsset("imgly_crop_1_1", 1, 1, false))
                        add(CropAspectAsset("imgly_crop_16_9", 16, 9, false))
                        add(CropAspectAsset("imgly_crop_9_16", 9, 16, false))
                        add(CropAspectAsset("imgly_crop_4_3", 4, 3, false))
                        add(CropAspectAsset("imgly_crop_3_4", 3, 4, false))
                        add(CropAspectAsset("imgly_crop_3_2", 3, 2, false))
                        add(CropAspectAsset("imgly_crop_2_3", 2, 3, false))
                    }
                }.also {
                    configs[CropAspectAsset::class.java] = it
                }
        },
        HashMap::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    /** Returns the map for the given type, creating an empty one if none exists yet. */
    private fun internalGetAssetMap(type: Class<out AbstractAsset?>): ConfigMap<in AbstractAsset> =
        assetMaps.getOrPut(type) { ConfigMap(type) }

    /**
     * Adds assets to the config without replacing existing ones.
     *
     * @param configs are assets required for the current editor session
     */
    fun addAsset(vararg configs: AbstractAsset) {
        addAsset(false, *configs)
    }

    /**
     * Adds assets to the config.
     *
     * @param overrideExisting tells if the existing assets should be replaced.
     * @param configs are assets required for the current editor session
     */
    fun addAsset(overrideExisting: Boolean, vararg configs: AbstractAsset) {
        // The last map used is kept, so a run of assets with the same configType needs only one
        // lookup. A change of type fetches or creates the matching map.
        var assetMap: ConfigMap<in AbstractAsset>? = null
        configs.forEach {
            val assetClass = it.configType
            if (assetMap == null || assetClass != assetMap?.configType) {
                assetMap = internalGetAssetMap(assetClass)
            }
            if (overrideExisting) {
                assetMap?.addOrReplace(it)
            } else {
                assetMap?.add(it)
            }
        }
    }

    /**
     *  Returns [AbstractAsset] from the [ConfigMap],
     *  for the given [Class] and [ID][id], or null if there is none.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : AbstractAsset> getAssetById(type: Class<T>, id: String?): T? {
        // This only looks up and never creates a map, so an unknown type returns null. The key is
        // the exact class, so a subclass must be looked up by the class its configType returns.
        val assetMap = assetMaps[type]
        return assetMap?.get(id) as T?
    }

    fun <T : AbstractAsset> getAssetById(type: KClass<T>, id: String?): T? {
        return getAssetById(type.java, id)
    }

    /**
     * Returns the asset for the given type and ID.
     * @throws RuntimeException if there is no such asset
     */
    fun <T : AbstractAsset> requireAssetById(type: Class<T>, id: String): T {
        // Throws instead of returning null when the type has no map or the id is absent.
        return getAssetById(type, id) ?: throw RuntimeException("No asset found with ID \"$id\" and type \"$type\"")
    }

    /**
     * The cast holds because each map is created under its own type, both here and in
     * internalGetAssetMap.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : AbstractAsset> getAssetMap(type: Class<T>): ConfigMap<T> =
        assetMaps.getOrPut(type) { ConfigMap(type) } as ConfigMap<T>

    fun <T : AbstractAsset> getAssetMap(type: KClass<T>): ConfigMap<T> = getAssetMap(type.java)

    override fun describeContents() = 0

    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Both return false, so this state never reports non-default values or changes, whatever
     * assets were added.
     */
    override fun hasNonDefaults() = false

    override fun hasChanges() = false

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<AssetConfig> =
            object : Parcelable.Creator<AssetConfig> {
                override fun createFromParcel(input: Parcel) = AssetConfig(input)
                override fun newArray(size: Int) = arrayOfNulls<AssetConfig>(size)
            }
    }
}
