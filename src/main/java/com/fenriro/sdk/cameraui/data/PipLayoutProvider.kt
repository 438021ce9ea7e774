/*
 * Supplies picture-in-picture layouts for a screen size and insets offset.
 */
package com.fenriro.sdk.cameraui.data

import android.util.Size
import com.fenriro.sdk.cameraui.domain.PipLayoutSettings

interface PipLayoutProvider { fun provide(insetsOffset: Int, screenSize: Size): List<PipLayoutSettings> }
