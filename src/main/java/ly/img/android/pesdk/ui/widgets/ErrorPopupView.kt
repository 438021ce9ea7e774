/*
 * Shows a one-button error overlay. It is added to a root ViewGroup with a 300 ms fade-in and
 * removed when acknowledged. The agree button and the background both report true to the listener,
 * then dismiss. A non-null viewGroup marks it as showing. The title and content are applied only
 * when it is not already shown.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import ly.img.android.pesdk.ui.R

/**
 * Creates a popup view to show an error dialog
 */
class ErrorPopupView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var viewGroup: ViewGroup? = null
    private var listener: Listener? = null

    /**
     * This is declared above the init block so that it is initialized by the time init attaches
     * it; initializers run in declaration order.
     */
    private val agreeClick = View.OnClickListener {
        listener?.onConfirmPopupResult(true)
        dismiss()
    }

    init {
        val rootLayout = View.inflate(context, R.layout.imgly_popup_error_dialog, this)
        rootLayout.findViewById<View>(R.id.agreeButton)?.setOnClickListener(agreeClick)
        rootLayout.findViewById<View>(R.id.notificationBackground)?.setOnClickListener(agreeClick)
    }

    /**
     * This is private, so the popup leaves only through the agree or background click.
     */
    private fun dismiss() {
        viewGroup?.removeView(this)
        viewGroup = null
    }

    fun setListener(listener: Listener?): ErrorPopupView {
        this.listener = listener
        return this
    }

    fun setListener(listener: (isAccept: Boolean) -> Unit): ErrorPopupView {
        this.listener = object : Listener {
            override fun onConfirmPopupResult(accepted: Boolean) {
                listener(accepted)
            }
        }
        return this
    }

    fun show(title: String, content: String, rootView: View) {
        // While the popup is shown, a repeated call changes neither the title nor the content.
        if (viewGroup == null) {
            val viewGroup = rootView as ViewGroup
            findViewById<TextView>(R.id.titleText)?.text = title
            findViewById<TextView>(R.id.contentText)?.text = content
            // This id differs from confirmCancelDialogId, so ConfirmPopupView.onBackPressed never
            // finds or cancels this popup.
            id = ly.img.android.R.id.confirmDialogId
            viewGroup.addView(this)
            this.viewGroup = viewGroup

            alpha = 0f
            AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(this@ErrorPopupView, "alpha", this@ErrorPopupView.alpha, 1f))
                duration = 300
                start()
            }
        }
    }


    /**
     * This view only ever calls it with true.
     */
    interface Listener {
        fun onConfirmPopupResult(accepted: Boolean)
    }

}
