/*
 * Wraps a single aspect value; below 1.0 counts as vertical orientation.
 */
package com.fenriro.sdk.core

import androidx.annotation.Keep

@Keep
data class AspectRatio(val aspect: Double)
