/*
 * Describes one selectable aspect option: label and icon resources plus its ratio.
 */
package com.fenriro.sdk.veui.data.aspect

import androidx.annotation.Keep
import com.fenriro.sdk.core.AspectRatio

@Keep
interface AspectSettings {

    val textRes: Int

    val iconRes: Int

    val aspectRatio: AspectRatio
}
