/*
 * Applies a text appearance style through the single-argument setTextAppearance.
 */
package com.fenriro.sdk.core.ui.ext

import android.widget.TextView
import androidx.annotation.StyleRes

inline fun TextView.withTextAppearance(@StyleRes style: Int) {
    setTextAppearance(style)
}
