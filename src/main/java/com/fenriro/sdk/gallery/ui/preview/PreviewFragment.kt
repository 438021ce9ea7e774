/*
 * Shows a full-screen preview of one media item and reports whether the user toggled its selection
 * or dismissed it. The preview container is sized in onCreateView to fit the window inside fixed
 * margins, then animated in from the thumbnail position once laid out. The thumbnail image loads
 * first; for videos, once that load succeeds or fails, the surface is shown and the view model
 * prepares playback, fading out the image on the first frame. Video play, pause and release follow
 * the fragment lifecycle only when the args mark a video. Back press and both result paths animate
 * the container out before popping the back stack.
 */
package com.fenriro.sdk.gallery.ui.preview

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Size
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ext.calculateFitSize
import com.fenriro.sdk.core.ext.toPx
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.setVisibleOrGoneWithAlpha
import com.fenriro.sdk.core.ui.widget.RoundedConstraintLayout
import com.fenriro.sdk.core.ui.widget.blur.BlurView
import com.fenriro.sdk.gallery.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PreviewFragment : SdkBaseFragment() {

    private val viewModel by viewModel<PreviewViewModel>()
    /**
     * The loader is created with this fragment as its parameter and resolved lazily on first use.
     */
    private val imageLoader by inject<ImageLoader>(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(this) }

    /**
     * Read once, on first access; throws if the fragment was created without the bundle that
     * newInstance builds.
     */
    private val args: PreviewArgs by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable(EXTRA_PREVIEW_ARGS)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")
    }

    /**
     * Enabled from creation, so a back press always plays the disappearance animation before the
     * back stack is popped.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            animateDisappearance {
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        private const val EXTRA_PREVIEW_ARGS = "EXTRA_PREVIEW_ARGS"
        const val KEY_PREVIEW_RESULT = "KEY_PREVIEW_RESULT"
        const val TAG = "PreviewFragment"

        private const val APPEARANCE_ANIMATION_MS = 150L
        private const val DISAPPEARANCE_ANIMATION_MS = 150L

        // Minimum margin from the top and bottom of the screen to the preview container.
        private const val MIN_VERTICAL_MARGIN_DP = 78f
        /**
         * Minimum margin on each of the left and right sides, so twice this value is subtracted
         * from the window width.
         */
        private const val MIN_HORIZONTAL_MARGIN_DP = 20f

        fun newInstance(args: PreviewArgs): PreviewFragment {
            return PreviewFragment().apply {
                arguments = bundleOf(
                    EXTRA_PREVIEW_ARGS to args
                )
            }
        }
    }

    override val layoutId: Int = R.layout.fragment_preview

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this fragment as the lifecycle owner ties the callback's registration to the
        // fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root view may be null, in which case the surface setup and container sizing are
        // skipped.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        rootView?.run {
            val surfaceView = findViewById<SurfaceView>(R.id.previewVideoSurface)
            // Set while the view is being created, before the surface is attached to a window.
            surfaceView.setZOrderMediaOverlay(true)
            // Adjust the preview size to the original media size
            resizePreviewContainer(this)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button's selected state and label mirror the incoming selection; a tap reports a
        // selection change.
        with(requireView().findViewById<TextView>(R.id.previewActionBtn)) {
            isSelected = args.isSelected
            text = if (args.isSelected) {
                getString(R.string.preview_unselect)
            } else {
                getString(R.string.preview_select)
            }

            this.setOneFirePerIntervalClickListener {
                sendResult(true)
            }
        }

        // Tapping the blurred backdrop closes the preview without changing the selection.
        requireView().findViewById<BlurView>(R.id.previewBlurView).setOneFirePerIntervalClickListener {
            sendResult(false)
        }

        loadMedia()
        animateAppearance()
    }

    private fun animateAppearance() {
        // Waits for the first pre-draw so the container already has the size set in onCreateView
        // before it animates.
        requireView().findViewById<RoundedConstraintLayout>(R.id.previewContainer).viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed on the first call so the appearance animation starts only once.
                requireView().findViewById<RoundedConstraintLayout>(R.id.previewContainer).viewTreeObserver.removeOnPreDrawListener(this)
                TransitionAnimationHelper.animateAppearance(
                    requireView().findViewById(R.id.previewContainer),
                    args.thumbPos,
                    APPEARANCE_ANIMATION_MS
                )
                // Returning true lets this frame draw.
                return true
            }
        })

    }

    private fun animateDisappearance(onFinished: () -> Unit) {
        TransitionAnimationHelper.animateDisappearance(
            requireView().findViewById(R.id.previewContainer),
            DISAPPEARANCE_ANIMATION_MS,
            onEnd = onFinished
        )
    }

    /**
     * Check if video is need to show after image loaded.
     * Video can be showing immediately if image loading was failed.
     */
    private fun isNeedToShowVideo(): Boolean {
        // The surface's visibility doubles as a flag: once showVideo has made it visible, later
        // loader callbacks do not prepare the video again.
        return args.isVideo && !requireView().findViewById<SurfaceView>(R.id.previewVideoSurface).isVisible
    }

    private fun loadMedia() {
        imageLoader.loadThumbnail(
            requireView().findViewById(R.id.previewImageView),
            args.uri,
            onResourceReady = {
                // show video after image loading finished
                if (isNeedToShowVideo()) showVideo()
            },
            onFailed = {
                // Show video if image loading is failed
                if (isNeedToShowVideo()) showVideo()
            }
        )
    }

    /**
     * Resize preview container to fit the screen with minimal margins and keep aspect ratio of original media size.
     */
    private fun resizePreviewContainer(rootView: View) {
        // For example, if the margins convert to 50 and 200 px, a 1080x2400 window gives a maximum
        // size of 980x2000.
        val minHorizontalMarginPx = MIN_HORIZONTAL_MARGIN_DP.toPx
        val minVerticalMarginPx = MIN_VERTICAL_MARGIN_DP.toPx

        // API 30 and above read the current window bounds; older versions fall back to the
        // deprecated display metrics.
        val displaySize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = requireActivity().windowManager.currentWindowMetrics
            Pair(metrics.bounds.right - metrics.bounds.left, metrics.bounds.bottom - metrics.bounds.top)
        } else {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
            Pair(metrics.widthPixels, metrics.heightPixels)
        }
        val (displayWidth, displayHeight) = displaySize
        val maxSize = Size(
            (displayWidth - 2 * minHorizontalMarginPx).toInt(),
            (displayHeight - 2 * minVerticalMarginPx).toInt()
        )

        // The fitted size becomes the container's exact width and height.
        val targetSize = args.mediaSize.calculateFitSize(maxSize)

        val previewContainer = rootView.findViewById<RoundedConstraintLayout>(R.id.previewContainer)
        with(previewContainer) {
            // The cast requires the container's parent to be a ConstraintLayout; any other parent
            // throws here.
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.run {
                height = targetSize.height
                width = targetSize.width
            }
            // Reassigning the params applies the new size to the view.
            layoutParams = params
        }
    }

    private fun sendResult(selectionChanged: Boolean) {
        // The uri tells the receiver which item the result is about.
        val result = PreviewResult(selectionChanged, args.uri)
        val fragmentManager = requireActivity().supportFragmentManager
        val key = args.requestKey
        val bundle = bundleOf(KEY_PREVIEW_RESULT to result)
        // The result is set under the caller's request key before the exit animation, so it is
        // delivered even though the pop happens later.
        fragmentManager.setFragmentResult(key, bundle)
        // The fragment manager obtained above is reused, so the callback does not call
        // requireActivity again.
        animateDisappearance {
            fragmentManager.popBackStack()
        }
    }

    private fun showVideo() {
        // Made visible before preparing, which also stops isNeedToShowVideo from returning true
        // again.
        requireView().findViewById<SurfaceView>(R.id.previewVideoSurface).isVisible = true
        // On the first decoded frame the thumbnail fades out, leaving the video surface visible.
        viewModel.prepareVideo(
            requireView().findViewById<SurfaceView>(R.id.previewVideoSurface).holder,
            args.uri,
            onFirstFrameReceived = {
                requireView().findViewById<ImageView>(R.id.previewImageView).setVisibleOrGoneWithAlpha(false)
            }
        )
    }

    /**
     * Runs the block only for video args, so image previews never touch the player.
     */
    private fun withVideo(sideEffect: () -> Unit) {
        if (args.isVideo) {
            sideEffect.invoke()
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes and pauses with the fragment, and is released in onDestroyView because
        // the surface belongs to the view.
        withVideo {
            viewModel.playVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        withVideo {
            viewModel.pauseVideo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        withVideo {
            viewModel.releaseVideo()
        }
    }

    override fun onDestroy() {
        // Called before super.onDestroy so the view model is informed while the fragment is still
        // alive.
        viewModel.finishPreview()
        super.onDestroy()
    }
}
