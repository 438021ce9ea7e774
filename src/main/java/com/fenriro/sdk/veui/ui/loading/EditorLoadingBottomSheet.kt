/*
 * Shows a bottom-sheet dialog with a title, a description, a progress bar and a cancel button for
 * one LoadingType, which it reads from the arguments bundle. Progress reported while the fragment
 * has no view is queued, and initViews replays it once the sheet is shown. The cancel button and
 * the back key both call doOnCancel. The caller must assign doOnCancel before cancelling can have
 * any effect.
 */
package com.fenriro.sdk.veui.ui.loading

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.os.bundleOf
import com.fenriro.sdk.core.ui.ext.getFloatFromAttr
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.LoadingType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EditorLoadingBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private const val PARAM_LOADING_TYPE_KEY = "PARAM_LOADING_TYPE_KEY"
        const val TAG = "EditorLoadingScreen"

        /**
         * Stores the type in the arguments bundle, so it must be Serializable for bundleOf and for
         * the cast in loadingType, and it is restored when the fragment is recreated.
         */
        fun newInstance(loadingType: LoadingType) = EditorLoadingBottomSheet().apply {
            arguments = bundleOf(
                PARAM_LOADING_TYPE_KEY to loadingType
            )
        }
    }

    /**
     * Read only from initViews on the UI thread, so the lazy skips synchronization.
     * requireArguments throws if the instance was not built by newInstance.
     */
    private val loadingType: LoadingType by lazy(mode = LazyThreadSafetyMode.NONE) {
        requireArguments().getSerializable(PARAM_LOADING_TYPE_KEY) as LoadingType
    }

    /**
     * Called by the cancel button and by the back key. The default does nothing, so the sheet
     * stays open until the caller assigns a handler.
     */
    var doOnCancel: () -> Unit = {}

    // Progress published before the progress view was available
    private val notHandledProgress: MutableList<Int> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(R.layout.fragment_loading, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        view!!.findViewById<TextView>(R.id.loadingScreenTitleView)
            .setText(getString(loadingType.titleResId))
        view!!.findViewById<TextView>(R.id.loadingScreenDescriptionView)
            .setText(getString(loadingType.descriptionResId))

        view!!.findViewById<TextView>(R.id.loadingScreenCancelButton)
            .setOneFirePerIntervalClickListener { doOnCancel() }

        // Each queued value is applied in order, so the bar ends on the latest one. For example,
        // queued 10 then 40 leaves it at 40.
        notHandledProgress.forEach { progress ->
            view!!.findViewById<AppCompatSeekBar>(R.id.loadingScreenProgressView)
                .setProgress(progress, true)
        }
    }

    fun publishProgress(progress: Int) {
        // The view is null before onCreateView and after the view is destroyed. In those cases the
        // value is queued rather than dropped.
        if (view?.findViewById<AppCompatSeekBar>(R.id.loadingScreenProgressView) != null) {
            view!!.findViewById<AppCompatSeekBar>(R.id.loadingScreenProgressView)
                .setProgress(progress, true)
        } else {
            notHandledProgress.add(progress)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                doOnCancel()
            }
        }

        // Falls back to 0f, meaning no dimming, when the theme lacks the attribute.
        val shadowDegree = requireContext().getFloatFromAttr(
            R.attr.loadingScreenShadowDegree,
            0f
        )
        dialog.window?.setDimAmount(shadowDegree)
        dialog.setCanceledOnTouchOutside(false)

        // Blocks the usual back and outside-touch cancellation. The onBackPressed override above
        // turns the back key into a doOnCancel call instead.
        isCancelable = false

        dialog.setOnShowListener { di: DialogInterface ->
            // Show the whole sheet without collapsing it
            val bottomSheet =
                dialog.findViewById<View?>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                // Setting the peek height to the full measured height makes the collapsed state
                // show the whole sheet.
                BottomSheetBehavior.from(bottomSheet).peekHeight = bottomSheet.measuredHeight
            }
            // Runs after the sheet is shown, so the views exist and queued progress can be
            // applied.
            initViews()
        }

        return dialog
    }
}
