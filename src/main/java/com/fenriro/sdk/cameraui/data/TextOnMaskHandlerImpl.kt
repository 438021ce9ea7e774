/*
 * Forwards the mask text and colour to the AR effect handler, and reads the number of colours per
 * page from the camera config.
 */
package com.fenriro.sdk.cameraui.data

import com.fenriro.sdk.core.data.TextOnMaskHandler

class TextOnMaskHandlerImpl(
    private val cameraConfig: CameraConfig,
    private val arEffectHandler: CameraAREffectHandler
) : TextOnMaskHandler {

    override fun applyText(text: String, color: Int) {
        arEffectHandler.applyTextToEffect(text, color)
    }

    override fun getColorCountPage() = cameraConfig.textOnMaskColorCountOnPage
}
