package ly.img.android.pesdk.linker

import ly.img.android.pesdk.backend.model.config.AbstractAsset

/** The assets of one type, by id, in the order added. */
class ConfigMap<T : AbstractAsset>(val configType: Class<out AbstractAsset?>) : Iterable<T> {
    private val assets = LinkedHashMap<String, T>()

    /** Adds the asset unless one with its id is already there. */
    fun add(asset: T) {
        assets.putIfAbsent(asset.id, asset)
    }

    fun addOrReplace(asset: T) {
        assets[asset.id] = asset
    }

    operator fun get(id: String?): T? = assets[id]

    override fun iterator(): Iterator<T> = assets.values.iterator()
}
