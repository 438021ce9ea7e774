/*
 * A WebView subclass that passes each new vertical scroll offset to an optional listener, after
 * the platform's own scroll handling has run.
 */
package com.zalroria.coto.ui.compositions.dialogs

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ObservableWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    // Receives the vertical scroll position on every scroll change
    var onScrollChangedCallback: OnScrollChangedCallback? = null

    /**
     * Only t, the new top offset, is passed on; the horizontal and previous offsets are dropped.
     */
    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback!!.onScrolled(t)
        }
    }

    interface OnScrollChangedCallback {
        fun onScrolled(t: Int)
    }
}
