package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The data providers of smart stickers (such as the weather), started while the editor is in the
 * foreground. The app registers none.
 */
open class SmartStickerConfig : ImglySettings() {

    /** A source of live sticker data. */
    interface Provider {
        fun start()
        fun stop()
    }

    private val providers = ArrayList<Provider>()

    fun addProvider(provider: Provider) {
        providers.add(provider)
    }

    fun startProvider() = providers.forEach { it.start() }

    fun stopProvider() = providers.forEach { it.stop() }

    override fun hasChanges(): Boolean = false
}
