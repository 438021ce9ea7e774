/*
 * Value pairing an Int top offset with a render Size, with data-class equality.
 */
package com.fenriro.sdk.cameraui.ui

import android.util.Size

data class ScreenSizeParams(val topOffset: Int, val renderSize: Size)
