package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.WeakCallSet

/**
 * The ProviderState manages providers and notifies about updates.
 */
open class ProviderState : ImglyState() {

    /**
     * The [UpdateMap] holds all listener for provider update notifications.
     */
    val updateListener: UpdateMap = UpdateMap()

    /**
     * Adds a [OnProviderUpdate] callback.
     *
     * @param listener The listener to add.
     */
    fun addProviderUpdateListener(listener: OnProviderUpdate) {
        updateListener.add(listener)
    }

    /**
     * Removes a [OnProviderUpdate] callback.
     *
     * @param listener The listener to remove.
     */
    fun removeProviderUpdateListener(listener: OnProviderUpdate) {
        updateListener.remove(listener)
    }


    /**
     * Notifies about an updated provider.
     *
     * @param providerName The provider that was updated.
     */
    fun updateProvider(providerName: String) {
        // Only the weather provider also dispatches a state event. Every name, this one included,
        // still reaches the listeners below.
        if (providerName == WEATHER_PROVIDER_NAME) {
            dispatchEvent(Event.WEATHER_PROVIDER_UPDATE)
        }

        updateListener.onProviderUpdate(providerName)
    }

    /**
     * The UpdateMap class holds all listener for provider update notifications.
     */
    class UpdateMap : WeakCallSet<OnProviderUpdate>() {
        internal fun onProviderUpdate(providerName: String) {
            // Listener callbacks run on the main thread, whichever thread calls updateProvider.
            object : ThreadUtils.MainThreadRunnable() {
                override fun run() {
                    for (onProviderUpdate in this@UpdateMap) {
                        onProviderUpdate.onProviderUpdate(providerName)
                    }
                }
            }.invoke()
        }
    }

    /**
     * The OnProviderUpdate interface can be used to listen to changes that occur during runtime.
     */
    interface OnProviderUpdate {
        /**
         * Called when one of the providers is updated.
         *
         * @param providerName The name of the updated provider.
         */
        fun onProviderUpdate(providerName: String)
    }


    @ImglyEvents
    object Event {
        /**
         * Event strings begin with "SmartStickerConfig", not this class's name. Listeners must use
         * the constant rather than build the text themselves.
         */
        private const val CLASS = "SmartStickerConfig"

        /**
         * Event dispatched when the weather provider is updated.
         */
        const val WEATHER_PROVIDER_UPDATE = "$CLASS.WEATHER_PROVIDER_UPDATE"
    }

    companion object {
        /**
         * The name of the weather provider in this state.
         */
        const val WEATHER_PROVIDER_NAME = "WeatherProvider"
    }
}
