/*
 * Shows a bottom-sheet dialog with a seek bar that edits a volume value and reports each change to
 * a host. The starting volume is passed in through the fragment arguments by newInstance. The host
 * is found when the fragment is attached and cleared when it is detached. When the dialog is
 * shown, the sheet's peek height is set first and then the seek bar is wired up. Every progress
 * change updates the label and goes to the host, and dismissing the sheet notifies the host as
 * well.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.os.bundleOf
import com.fenriro.android.sdk.ve.timeline.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.LazyThreadSafetyMode

internal class EditVolumeBottomSheet : BottomSheetDialogFragment() {
    /**
     * Read from the arguments on first use, with no synchronization; requireArguments throws if
     * the sheet was built without newInstance.
     */
    private val volume by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getInt(EXTRA_VOLUME)
    }
    private var callback: Callback? = null

    /**
     * Runs only from the dialog's show listener; view!! throws if it is called before onCreateView
     * or after the view is destroyed.
     */
    private fun initViews() = with(view!!) {
        findViewById<AppCompatSeekBar>(R.id.videoVolumeSeekBar).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    findViewById<TextView>(R.id.videoVolumeValue).text = getString(
                        R.string.edit_track_volume_percent,
                        progress
                    )

                    // Fires for user drags and for the programmatic set below alike, because
                    // fromUser is ignored.
                    callback?.onVolumeChanged(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
            }
        )

        // Set after the listener is attached, so if the value differs from the bar's current
        // progress, the label and the callback also receive the starting volume.
        findViewById<AppCompatSeekBar>(R.id.videoVolumeSeekBar).progress = volume
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A parent fragment takes priority over the host context; if neither implements Callback,
        // it stays null and every callback call is skipped.
        callback = when {
            parentFragment is Callback -> (parentFragment as Callback)
            this.context is Callback -> (this.context as Callback)
            else -> {
                if (this.context == null) {
                    Log.wtf(javaClass.simpleName, "Fragment not attached to host")
                } else {
                    Log.wtf(
                        javaClass.simpleName,
                        "Can not get ${Callback::class.java.simpleName} callback"
                    )
                }
                null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_volume, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        // Cleared before super so that no callback reaches the host after detachment.
        callback = null
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The host is told before the base class finishes dismissing.
        callback?.onEditVolumeBottomSheetDismissed()

        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener {
                findViewById<View>(R.id.design_bottom_sheet)?.let {
                    // Making the peek height equal to the measured sheet height makes the
                    // collapsed state show the whole sheet.
                    BottomSheetBehavior.from(it).peekHeight = it.measuredHeight
                }

                // Called here because the content view exists once the dialog is shown.
                initViews()
            }
        }
    }

    interface Callback {
        fun onVolumeChanged(value: Int)

        fun onEditVolumeBottomSheetDismissed()
    }

    companion object {
        const val TAG = "EditVolumeBottomSheet"

        private const val EXTRA_VOLUME = "EXTRA_VOLUME"

        /**
         * Storing the volume in the arguments lets it be read again when the fragment is
         * recreated.
         */
        fun newInstance(volume: Int): EditVolumeBottomSheet {
            return EditVolumeBottomSheet().apply {
                arguments = bundleOf(EXTRA_VOLUME to volume)
            }
        }
    }
}
