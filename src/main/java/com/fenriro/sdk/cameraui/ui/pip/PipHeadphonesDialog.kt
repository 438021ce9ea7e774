/*
 * Shows a modal notice from the camera_pip_headphones_dialog layout that the user can close only
 * with its start-over button. onCreateDialog turns off cancelling by back press and by outside
 * touch and styles the window. onStart sizes the window with DEFAULT_SCREEN_WIDTH_PERCENT, and
 * onViewCreated wires the button to dismiss.
 */
package com.fenriro.sdk.cameraui.ui.pip

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.setupAlertDialogWindow
import com.fenriro.sdk.core.ui.ext.setWidthPercent

internal class PipHeadphonesDialog : DialogFragment() {

    companion object {
        const val TAG = "PipHeadphonesDialog"

        private const val DEFAULT_SCREEN_WIDTH_PERCENT = 80

        fun newInstance(): PipHeadphonesDialog = PipHeadphonesDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setupAlertDialogWindow()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.camera_pip_headphones_dialog, container, false)

    override fun onStart() {
        super.onStart()

        // Runs after super.onStart, which shows the dialog, so the width is applied to a window
        // that is already in place.
        dialog?.window?.setWidthPercent(DEFAULT_SCREEN_WIDTH_PERCENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.pipHeadphonesAlertStartOverButton).run {
            setOneFirePerIntervalClickListener {
                dismiss()
            }
        }
    }
}
