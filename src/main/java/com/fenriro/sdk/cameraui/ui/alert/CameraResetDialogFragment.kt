/*
 * Shows a dialog with start-over and reset buttons plus an optional cancel button. Builder packs
 * the display settings into a Parcelable Params kept in the fragment arguments, and puts the click
 * callbacks on the new instance as plain properties. When the dialog is created, Params is read
 * lazily: the cancel rules and a transparent, title-free window are applied, then the layout is
 * filled in onViewCreated and sized to a share of the screen width in onStart. Every button and
 * the back key dismiss the dialog before running their callback.
 */
package com.fenriro.sdk.cameraui.ui.alert

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.core.ui.alert.AlertDialogTitleData
import kotlinx.parcelize.Parcelize

internal class CameraResetDialogFragment : DialogFragment() {

    /**
     * Holds only parcelable display data, so it can travel in the arguments Bundle; callbacks are
     * kept out of it. A null cancelButtonText hides the cancel button.
     */
    @Parcelize
    data class Params(
        val isCancelable: Boolean,
        val isCanceledOnTouchOutside: Boolean,
        val screenWidthPercent: Int,

        val titleData: AlertDialogTitleData,
        val description: String,

        val startOverButtonText: String,
        val resetButtonText: String,

        val cancelButtonText: String?,
    ) : Parcelable

    class Builder {

        /**
         * There is no setter for this field, so every dialog made by this Builder gets false here.
         */
        private var isCancelable: Boolean = false
        private var isCanceledOnTouchOutside: Boolean = true
        /**
         * With the default of 85, the dialog is 85% of the screen width.
         */
        private var screenWidthPercent: Int = DEFAULT_SCREEN_WIDTH_PERCENT

        private var titleData: AlertDialogTitleData? = null
        private var description = ""

        private var startOverButtonText: String = ""
        private var resetButtonText: String = ""
        private var startOverListener: () -> Unit = {}
        private var resetListener: () -> Unit = {}

        private var cancelButtonText: String? = null
        private var cancelListener: () -> Unit = {}

        fun setTitleData(titleData: AlertDialogTitleData): Builder {
            this.titleData = titleData
            return this
        }

        fun setDescription(description: String): Builder {
            this.description = description
            return this
        }

        fun setStartOverButtonText(buttonText: String, listener: () -> Unit = {}): Builder {
            startOverButtonText = buttonText
            startOverListener = listener
            return this
        }

        fun setResetButtonText(buttonText: String, listener: () -> Unit = {}): Builder {
            resetButtonText = buttonText
            resetListener = listener
            return this
        }

        /**
         * Passing null hides the cancel button, and the listener stored with it is then never
         * attached.
         */
        fun setCancelButtonText(cancelButtonText: String?, listener: () -> Unit = {}): Builder {
            this.cancelButtonText = cancelButtonText
            cancelListener = listener
            return this
        }

        fun setCanceledOnTouchOutside(cancelable: Boolean): Builder {
            isCanceledOnTouchOutside = cancelable
            return this
        }

        /**
         * checkNotNull throws IllegalStateException if setTitleData was never called. Texts left
         * unset stay empty, and an empty description hides its view.
         */
        fun build(): CameraResetDialogFragment {
            checkNotNull(titleData) { "Title data must be set" }

            val params = Params(
                isCancelable = isCancelable,
                isCanceledOnTouchOutside = isCanceledOnTouchOutside,
                screenWidthPercent = screenWidthPercent,
                titleData = titleData!!,
                description = description,
                startOverButtonText = startOverButtonText,
                resetButtonText = resetButtonText,
                cancelButtonText = cancelButtonText
            )

            // The listeners are set on the instance after the arguments are attached, so they
            // exist only in memory.
            return newInstance(params).apply {
                doOnStartOver = startOverListener
                doOnReset = resetListener
                doOnCancel = cancelListener
            }
        }
    }

    var doOnStartOver: () -> Unit = {}

    var doOnReset: () -> Unit = {}

    var doOnCancel: () -> Unit = {}

    /**
     * Builder never sets this, so callers assign it directly. It runs after a back press has
     * dismissed the dialog.
     */
    var doOnBack: () -> Unit = {}

    // The callbacks above are not restored, so a recreated dialog closes instead of showing
    // buttons that do nothing.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Reads Params from the arguments the first time it is used. Throws IllegalArgumentException
     * if the Bundle holds no Params under the key.
     */
    private val params: Params by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<Params>(EXTRA_ALERT_PARAMS)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireActivity(), theme) {
            // This override does not call super, so the back key always dismisses and calls
            // doOnBack, even though setCancelable(false) would block the default back behaviour.
            override fun onBackPressed() {
                dismiss()
                doOnBack.invoke()
            }
        }.apply {
            setCancelable(params.isCancelable)
            setCanceledOnTouchOutside(params.isCanceledOnTouchOutside)

            // requestFeature has to run before content is set on the window, and onCreateDialog
            // runs before the fragment's view is attached to the dialog.
            window?.let(::setupAlertDialogWindow)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.camera_reset_dialog, container, false)

    override fun onStart() {
        super.onStart()

        // The dialog and its window exist by onStart, so setLayout can act on the window here.
        setWidthPercent(params.screenWidthPercent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        with(params) {
            requireView().findViewById<TextView>(R.id.alertTitleText).text = titleData.title

            // An iconResId of 0 means no icon; any other id is drawn above the title text as its
            // top compound drawable.
            titleData.iconResId
                .takeIf { it != NO_RESOURCE }
                ?.let {
                    requireView()
                        .findViewById<TextView>(R.id.alertTitleText)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(requireContext(), it),
                            null,
                            null,
                        )
                }

            requireView().findViewById<TextView>(R.id.alertDescriptionText).apply {
                // An empty description collapses the view with GONE, so it takes no space in the
                // layout.
                visibility = if (description.length > 0) View.VISIBLE else View.GONE
                text = description
            }

            requireView().findViewById<TextView>(R.id.alertStartOverButton).applyTo(
                text = params.startOverButtonText,
                onClick = doOnStartOver,
            )

            requireView().findViewById<TextView>(R.id.alertResetButton).applyTo(
                text = params.resetButtonText,
                onClick = doOnReset,
            )

            // When cancelButtonText is null, the Elvis branch hides the cancel view instead.
            params.cancelButtonText?.let { buttonText ->
                requireView().findViewById<TextView>(R.id.alertCancelButton)
                    .applyTo(
                        text = buttonText,
                        onClick = doOnCancel,
                    )

            } ?: requireView().findViewById<TextView>(R.id.alertCancelButton).apply {
                visibility = View.GONE
            }
        }
    }

    private fun setWidthPercent(percentage: Int) {
        // Uses the full physical display width from the system metrics. For example, 1080 px at 85
        // gives 1080 × 0.85 = 918.0, which becomes 918 px wide, while the height wraps the
        // content.
        val widthPercentage: Float =
            Resources.getSystem().displayMetrics.widthPixels * (percentage.toFloat() / 100)

        dialog?.window?.setLayout(
            widthPercentage.toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT,
        )
    }

    private fun TextView.applyTo(
        text: String,
        onClick: () -> Unit = {},
    ) {
        setText(text)
        setOnClickListener {
            // Dismisses first and then runs the callback, so the dialog closes whatever the
            // callback does.
            this@CameraResetDialogFragment.dismiss()
            onClick.invoke()
        }
    }

    private fun setupAlertDialogWindow(window: Window) {
        // The transparent background lets the layout draw its own shape without the default dialog
        // frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.requestFeature(Window.FEATURE_NO_TITLE)
    }

    companion object {
        const val TAG = "CameraResetDialogFragment"

        private const val NO_RESOURCE = 0

        private const val DEFAULT_SCREEN_WIDTH_PERCENT = 85

        private const val EXTRA_ALERT_PARAMS = "EXTRA_ALERT_PARAMS"

        private fun newInstance(args: Params): CameraResetDialogFragment =
            CameraResetDialogFragment().apply {
                // Params goes into the arguments Bundle so it stays readable through lifecycle
                // callbacks and recreation.
                arguments = bundleOf(EXTRA_ALERT_PARAMS to args)
            }
    }
}
