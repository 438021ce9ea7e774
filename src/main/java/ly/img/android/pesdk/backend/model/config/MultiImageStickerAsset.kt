package ly.img.android.pesdk.backend.model.config

/** A sticker with several looks; each look is a sticker asset of its own whose parent is this one. */
open class MultiImageStickerAsset(id: String, private val variants: List<ImageStickerAsset>) :
    ImageStickerAsset(id, variants.first().stickerSource), AbstractAsset.MultiAsset {

    init {
        variants.forEach { it.parentId = id }
    }

    override val variantCount: Int
        get() = variants.size

    override fun getVariantAsset(index: Int): ImageStickerAsset = variants[index]
}
