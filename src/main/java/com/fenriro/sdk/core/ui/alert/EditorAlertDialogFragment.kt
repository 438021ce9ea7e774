/*
 * Shows a titled alert dialog with a description and one or two buttons, sized to a percentage of
 * the screen width. The Builder collects settings into a parcelable Params stored in the fragment
 * arguments, then puts click callbacks on the instance itself. At runtime the dialog is created
 * first, then the view is inflated and filled from params, and the width is applied in onStart.
 * Because the callbacks are not in the arguments, a fragment restored from saved state dismisses
 * itself.
 */
package com.fenriro.sdk.core.ui.alert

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
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.fenriro.sdk.core.ui.R
import kotlinx.parcelize.Parcelize

class EditorAlertDialogFragment : DialogFragment() {

    /**
     * Callbacks are plain properties, not arguments. They live only on this instance and are
     * assigned after build(), so a recreated alert closes itself in onCreate.
     */
    var doOnPositive: () -> Unit = {}
    var doOnNegative: () -> Unit = {}
    var doOnBack: () -> Unit = {}

    /**
     * Computed once on first access, without locking. requireArguments throws if no arguments were
     * set, and a bundle without the Params entry throws IllegalArgumentException.
     */
    private val params by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().run {
            getParcelable<Params>(EXTRA_ALERT_PARAMS)
                ?: throw IllegalArgumentException("'parcelable' data must be set!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_dialog_alert, container, false)

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreateDialog, so the dialog window exists and can take the layout
        // size.
        setWidthPercent(params.screenWidthPercent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            /**
             * This override replaces the default back handling, so back always dismisses and calls
             * doOnBack, whatever isCancelable is set to.
             */
            override fun onBackPressed() {
                dismiss()
                doOnBack()
            }
        }.apply {
            setCancelable(params.isCancelable)
            setCanceledOnTouchOutside(params.isCanceledOnTouchOutside)
            // requestFeature must run before the dialog content is set, which is why the window is
            // set up here, at creation time.
            window?.let(::setupAlertDialogWindow)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // title
        val titleData = params.titleData
        requireView().findViewById<TextView>(R.id.alertTitleText).text = titleData.title
        // 0 is never a valid resource id, so it means no icon; otherwise the icon is drawn above
        // the title text.
        if (titleData.iconResId != NO_RESOURCE) {
            requireView().findViewById<TextView>(R.id.alertTitleText).setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(requireContext(), titleData.iconResId),
                null,
                null
            )
        }
        // description
        requireView().findViewById<TextView>(R.id.alertDescriptionText).apply {
            // An empty description hides the view entirely instead of leaving a blank gap.
            visibility = if (params.description.isNotEmpty()) View.VISIBLE else View.GONE
            text = params.description
        }

        // The positive button is always shown, even with the builder's default empty text.
        requireView().findViewById<TextView>(R.id.alertPositiveButton).applyTo(params.positiveButtonText, doOnPositive)

        // negative button
        val negativeButtonText = params.negativeButtonText
        requireView().findViewById<TextView>(R.id.alertNegativeButton).apply {
            // A null text hides the negative button; any non-null string, even an empty one, shows
            // it.
            if (negativeButtonText != null) {
                applyTo(negativeButtonText, doOnNegative)
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * The dialog is dismissed before the listener runs, so a listener that shows another alert
     * does not overlap this one.
     */
    private fun TextView.applyTo(text: String, listener: () -> Unit = {}) {
        this.text = text
        setOnClickListener {
            dismiss()
            listener()
        }
    }

    private fun setWidthPercent(percentage: Int) {
        // Uses the system display metrics, meaning the full device width. For example, 85 percent
        // of 1080 px gives 918 px, and the height wraps the content.
        val percent = percentage.toFloat() / 100
        val dm = Resources.getSystem().displayMetrics
        val rect = dm.run { widthPixels } * percent
        dialog?.window?.setLayout(rect.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun setupAlertDialogWindow(window: Window) {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.requestFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Holds only parcelable data, so it survives recreation inside the arguments; the callbacks
     * are kept out of it.
     */
    @Parcelize
    data class Params(
        val isCancelable: Boolean,
        val isCanceledOnTouchOutside: Boolean,
        val screenWidthPercent: Int,
        val titleData: AlertDialogTitleData,
        val description: String,
        val positiveButtonText: String,
        val negativeButtonText: String?
    ) : Parcelable

    /**
     * Fluent setters return this. A title is required; every other value has a default.
     */
    class Builder {

        private var isCancelable: Boolean = false
        private var isCanceledOnTouchOutside: Boolean = true
        private var description: String = ""
        private var positiveButtonText = ""
        private var negativeButtonText: String? = null
        private var positiveListener: () -> Unit = {}
        private var negativeListener: () -> Unit = {}
        private var screenWidthPercent: Int = DEFAULT_SCREEN_WIDTH_PERCENT
        private var titleData: AlertDialogTitleData? = null

        fun build(): EditorAlertDialogFragment {
            // checkNotNull throws IllegalStateException when setTitleData was never called.
            return newInstance(
                Params(
                    isCancelable = isCancelable,
                    isCanceledOnTouchOutside = isCanceledOnTouchOutside,
                    screenWidthPercent = screenWidthPercent,
                    titleData = checkNotNull(titleData) { "Title data must be set" },
                    description = description,
                    positiveButtonText = positiveButtonText,
                    negativeButtonText = negativeButtonText
                )
            ).also {
                // These are the listeners given to the setters, or no-ops by default. doOnBack is
                // not set here, so it stays a no-op unless the caller assigns it.
                it.doOnPositive = positiveListener
                it.doOnNegative = negativeListener
            }
        }

        /**
         * Sets whether this alert dialog is cancelable or not.
         * Default is false.
         */
        fun setCancelable(cancelable: Boolean): Builder {
            isCancelable = cancelable
            return this
        }

        /**
         * Sets whether this alert dialog is canceled when touched outside the window's bounds.
         * Default is true.
         */
        fun setCanceledOnTouchOutside(cancelable: Boolean): Builder {
            isCanceledOnTouchOutside = cancelable
            return this
        }

        fun setDescription(description: String): Builder {
            this.description = description
            return this
        }

        /**
         * Passing null hides the negative button in the dialog.
         */
        fun setNegativeButtonText(
            negativeButtonText: String?,
            listener: () -> Unit = {}
        ): Builder {
            this.negativeButtonText = negativeButtonText
            this.negativeListener = listener
            return this
        }

        fun setPositiveButtonText(
            buttonText: String,
            listener: () -> Unit = {}
        ): Builder {
            this.positiveButtonText = buttonText
            this.positiveListener = listener
            return this
        }

        /**
         * Set dialog window width percentage. It should be in a range from 50 to 100.
         */
        fun setScreenWidthPercent(@IntRange(from = LOWEST_SCREEN_WIDTH_PERCENT, to = HIGHEST_SCREEN_WIDTH_PERCENT) value: Int): Builder {
            // Values outside the range are clamped: 40 becomes 50, 120 becomes 100, and 70 stays
            // 70.
            screenWidthPercent =
                value.coerceIn(LOWEST_SCREEN_WIDTH_PERCENT.toInt(), HIGHEST_SCREEN_WIDTH_PERCENT.toInt())
            return this
        }

        fun setTitleData(titleData: AlertDialogTitleData): Builder {
            this.titleData = titleData
            return this
        }
    }

    companion object {
        const val TAG = "EditorAlertDialogFragment"

        private const val EXTRA_ALERT_PARAMS = "EXTRA_ALERT_PARAMS"
        private const val LOWEST_SCREEN_WIDTH_PERCENT = 50L
        private const val HIGHEST_SCREEN_WIDTH_PERCENT = 100L
        private const val DEFAULT_SCREEN_WIDTH_PERCENT = 85
        private const val NO_RESOURCE = 0

        /**
         * Private, so instances are normally created through the Builder, which also attaches the
         * listeners.
         */
        private fun newInstance(params: Params): EditorAlertDialogFragment {
            return EditorAlertDialogFragment().apply {
                arguments = bundleOf(
                    EXTRA_ALERT_PARAMS to params
                )
            }
        }
    }
}
