/*
 * Builds "key:name" tags for editor effects and camera settings by putting a category key before
 * the given name. For example, prepareStickerEffect("cat") gives "gif:cat" and
 * prepareLutEffect("warm") gives "color:warm". The name is not checked, so an empty name gives
 * "fx:".
 */
package com.fenriro.sdk.core.data

object Serialization {

    /**
     * These literals appear in every tag produced, so changing one changes every stored or sent
     * tag of that category.
     */
    object Keys {
        const val KEY_FX = "fx"
        const val KEY_COLOR = "color"
        const val KEY_PIXELATE = "pixelate"
        const val KEY_STICKER = "gif"
        const val KEY_MUSIC_EFFECTS = "audio"
        const val KEY_TEXT = "text"
        const val KEY_TIME = "time"
        const val KEY_MASK = "mask"
        const val KEY_TRANSITION = "transition"
        const val KEY_CAMERA_SPEED = "speed"
        const val KEY_CAMERA_TIMER = "timer"
    }

    fun prepareFxEffect(name: String) = Keys.KEY_FX + ":" + name

    fun prepareLutEffect(name: String) = Keys.KEY_COLOR + ":" + name

    fun preparePixelateEffect(name: String) = Keys.KEY_PIXELATE + ":" + name

    fun prepareStickerEffect(name: String) = Keys.KEY_STICKER + ":" + name

    fun prepareMusicEffect(name: String) = Keys.KEY_MUSIC_EFFECTS + ":" + name

    fun prepareTextEffect(name: String) = Keys.KEY_TEXT + ":" + name

    fun prepareTimeEffect(name: String) = Keys.KEY_TIME + ":" + name

    fun prepareMaskEffect(name: String) = Keys.KEY_MASK + ":" + name

    fun prepareTransitionEffect(name: String) = Keys.KEY_TRANSITION + ":" + name

    fun prepareCameraSpeed(name: String) = Keys.KEY_CAMERA_SPEED + ":" + name

    fun prepareCameraTimer(name: String) = Keys.KEY_CAMERA_TIMER + ":" + name

}
