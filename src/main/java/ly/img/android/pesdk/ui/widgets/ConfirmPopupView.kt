/*
 * Shows a yes/no confirmation overlay. It adds itself to a given root ViewGroup with a fade-in and
 * removes itself when an answer is chosen. The agree button reports true. The disagree button and
 * the background both report false, and each answer then dismisses the popup. A non-null viewGroup
 * marks the popup as showing, which keeps it from being added twice. The companion's onBackPressed
 * finds a showing popup by its fixed id, cancels it, and returns whether it found one.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import ly.img.android.pesdk.ui.R

/**
 * Creates a popup view to show a confirmation dialog
 */
open class ConfirmPopupView : RelativeLayout {

    /**
     * The parent while the popup is shown; null when it is hidden.
     */
    private var viewGroup: ViewGroup? = null
    private var listener: Listener? = null

    /**
     * cancelClick and agreeClick are already set here: property initializers run right after the
     * super call and before this body.
     */
    constructor(context: Context?) : super(context) {
        val rootLayout = View.inflate(context, R.layout.imgly_popup_confirm_dialog, this)
        rootLayout.findViewById<View>(R.id.agreeButton)?.setOnClickListener(agreeClick)
        rootLayout.findViewById<View>(R.id.disagreeButton)?.setOnClickListener(cancelClick)
        rootLayout.findViewById<View>(R.id.notificationBackground)?.setOnClickListener(cancelClick)
    }

    private val cancelClick = View.OnClickListener {
        listener?.onConfirmPopupResult(false)
        dismiss()
    }

    private val agreeClick = View.OnClickListener {
        listener?.onConfirmPopupResult(true)
        dismiss()
    }

    open fun dismiss() {
        // Calling this when the popup is not shown does nothing.
        viewGroup?.removeView(this)
        viewGroup = null
    }

    open fun setListener(listener: Listener?): ConfirmPopupView {
        this.listener = listener
        return this
    }

    /**
     * The lambda is wrapped in a Listener, which replaces any earlier listener.
     */
    open fun setListener(listener: (isAccept: Boolean) -> Unit): ConfirmPopupView {
        this.listener = object : Listener {
            override fun onConfirmPopupResult(accepted: Boolean) {
                listener(accepted)
            }
        }
        return this
    }

    open fun show(rootView: View, title: String? = null, content: String? = null, agreeButton: String? = null, disagreeButton: String? = null) {
        // A null argument keeps the current text. These texts are applied even if the popup is
        // already showing, because the guard is inside show(rootView).
        if (title != null) findViewById<TextView>(R.id.titleText)?.text = title
        if (content != null) findViewById<TextView>(R.id.contentText)?.text = content
        if (agreeButton != null) findViewById<TextView>(R.id.agreeButton)?.text = agreeButton
        if (disagreeButton != null) findViewById<TextView>(R.id.disagreeButton)?.text = disagreeButton

        show(rootView)
    }

    open fun show(rootView: View) {
        // A second call while the popup is showing does nothing, so it is never added twice.
        if (viewGroup == null) {
            // Throws ClassCastException if rootView is not a ViewGroup.
            val viewGroup = rootView as ViewGroup

            // The fixed id lets onBackPressed find this popup in the view tree.
            id = ly.img.android.R.id.confirmCancelDialogId
            viewGroup.addView(this)
            this.viewGroup = viewGroup

            // The fade starts from alpha 0 and reaches 1 over 300 ms.
            alpha = 0f
            AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(this@ConfirmPopupView, "alpha", this@ConfirmPopupView.alpha, 1f))
                duration = 300
                start()
            }
        }
    }

    interface Listener {
        fun onConfirmPopupResult(accepted: Boolean)
    }

    companion object {
        fun onBackPressed(rootView: View): Boolean {
            (rootView as ViewGroup)

            // Returns true only when a popup was found and cancelled, which reports false to its
            // listener.
            return (rootView.findViewById<View>(ly.img.android.R.id.confirmCancelDialogId) as? ConfirmPopupView)
                    ?.also { it.cancelClick.onClick(it) } != null
        }
    }
}
