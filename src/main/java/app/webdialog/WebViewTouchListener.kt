/*
 * On every touch, asks the web view's parents not to intercept the gesture. It then returns false,
 * so the event is not consumed and the web view still handles it.
 */
package app.webdialog

import android.view.MotionEvent
import android.view.View
import com.zalroria.coto.ui.compositions.dialogs.ObservableWebView

internal class WebViewTouchListener : View.OnTouchListener {
    val webView: ObservableWebView
    constructor(webView: ObservableWebView) {
        this.webView = webView
    }
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        webView.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
