/*
 * Shows a one-button alert whose message, button title, callbacks and outside-touch behaviour are
 * read from public fields when the dialog and view are built, so they must be set before showing.
 * The button runs allowButtonAction and then dismisses. The back key dismisses and then runs
 * actionOnBack.
 */
package com.fenriro.sdk.core.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenriro.sdk.core.ui.ext.setupAlertDialogWindow
import android.view.Window

/**
 * Settings are plain fields set by the caller before showing. They are not stored in arguments, so
 * a recreated fragment closes itself in onCreate.
 */
class InfoAlertDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "InfoAlertDialogFragment"
    }

    var message: String = ""
    var allowButtonAction: () -> Unit = {}
    var actionOnBack: () -> Unit = {}
    var allowButtonTitle: String = ""
    var canceledOnTouchOutside: Boolean = true

    /**
     * Called from onViewCreated, where view is non-null; calling it before the view exists would
     * throw.
     */
    private fun initViews() {
        view!!.let { view ->
            view.findViewById<TextView>(R.id.alertDescriptionText).text = message
            view.findViewById<TextView>(R.id.allowButton).apply {
                text = allowButtonTitle
                setOnClickListener {
                    allowButtonAction()
                    dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // An anonymous Dialog with the fragment's theme handles back itself instead of relying on
        // cancellation.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                dismiss()
                actionOnBack.invoke()
            }
        }.apply {
            setCanceledOnTouchOutside(canceledOnTouchOutside)
            window?.also(Window::setupAlertDialogWindow)
            // Back still closes the dialog through the override above, because that override
            // dismisses directly rather than cancelling.
            this@InfoAlertDialogFragment.setCancelable(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dialog_info_alert, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
