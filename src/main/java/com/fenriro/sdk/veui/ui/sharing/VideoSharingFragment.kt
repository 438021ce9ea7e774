/*
 * Shows the outcome of a video export and lets the user open the resulting file or share it to
 * Facebook Reels, Facebook Stories, Instagram Stories or any other app. The newInstance factories
 * store either an ExportResult or a ready source Uri, plus an app id, in the arguments, and
 * onViewCreated reads them back and wires the buttons. Once the fragment is started, live export
 * results from the view model flow into initExportView, which updates the progress view and
 * preview and sets sourceUri on success. Every share or open action goes through prepareUriAndRun,
 * which needs sourceUri and converts it to a FileProvider content Uri before launching. Back and
 * close are handed to SharingActionHandler.
 */
package com.fenriro.sdk.veui.ui.sharing

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.fenriro.sdk.core.domain.ActionPerIntervalHandler
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.handleOneActionPerInterval
import com.fenriro.sdk.export.data.ExportResult
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.databinding.FragmentVideoSharingBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.io.File

class VideoSharingFragment : Fragment() {

    private val viewModel: VideoSharingViewModel by viewModel()

    /**
     * Resolved lazily from Koin, with this fragment passed as the injection parameter.
     */
    private val imageLoader: ImageLoader by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(this) }
    private val sharingActionHandler: SharingActionHandler by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * One instance is shared by every button wired in onViewCreated, so all of them are
     * rate-limited through the same handler.
     */
    private val actionHandler by lazy(LazyThreadSafetyMode.NONE) { ActionPerIntervalHandler() }

    /**
     * Last preview Uri handed to the image loader, so repeated results that carry the same preview
     * do not reload the image.
     */
    private var previousUri: Uri? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentVideoSharingBinding? = null
    /**
     * Last result rendered; once it is a Success, initExportView keeps it over any later result,
     * and the close button reads it.
     */
    private var exportResult: ExportResult? = null
    /**
     * File Uri of the exported video, set from the arguments or from a Success result; share and
     * open actions show a toast while it is null.
     */
    private var sourceUri: Uri? = null
    /**
     * Falls back to an empty string when the argument is absent.
     */
    private val fbAppId by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getString(ARG_FB_APP_ID, "")
    }

    private val binding: FragmentVideoSharingBinding
        get() = requireNotNull(_binding)

    /**
     * Main-thread handler for the delayed interactive preview; a posted callback can run after the
     * view is gone, which is why loadInteractivePreview checks _binding.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Enabled from the start, so once registered in onAttach every back press goes to
     * SharingActionHandler instead of the default behaviour.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            sharingActionHandler.onBack(requireActivity())
        }
    }

    /**
     * Registered as a field initializer because activity result registration must happen before
     * the fragment reaches the created state.
     */
    private val sharingData: ActivityResultLauncher<SharingData> =
        registerForActivityResult(SharingContract(), SharingResultCallback())

    /**
     * The file path comes from the uri's decoded path. The authority must match the FileProvider
     * declared for this package, or getUriForFile throws.
     */
    private fun prepareUri(uri: Uri?): Uri {
        val applicationContext = requireContext().applicationContext
        val authority = requireContext().packageName + ".provider"
        val file = File(uri?.path.toString())
        return FileProvider.getUriForFile(applicationContext, authority, file)
    }

    private fun initExportView(result: ExportResult) {
        // A successful result already stored in the fragment takes precedence over the incoming one
        val launchResult = exportResult?.takeIf { it is ExportResult.Success } ?: result
        exportResult = launchResult
        // Example: with a Success already stored and a Progress arriving, launchResult is the
        // stored Success, and it is rendered again.
        when (launchResult) {
            is ExportResult.Inactive,
            is ExportResult.Stopped -> {
                binding.exportProgressView.isVisible = false
            }

            is ExportResult.Progress -> {
                binding.exportProgressView.isVisible = true
                showPreview(launchResult.preview)
            }

            is ExportResult.Success -> {
                binding.exportProgressView.isVisible = false
                showPreview(launchResult.preview)
                // Takes the first video whose interactive preview is not Uri.EMPTY; it is loaded
                // two seconds after the static preview.
                val interactivePreview = launchResult.videoList.find { video ->
                    video.interactivePreviewUri != Uri.EMPTY
                }?.interactivePreviewUri
                if (interactivePreview != null && interactivePreview != Uri.EMPTY) {
                    handler.postDelayed(
                        { loadInteractivePreview(interactivePreview) },
                        INTERACTIVE_PREVIEW_DELAY
                    )
                }
                // videoList must not be empty, since first() throws otherwise.
                sourceUri = launchResult.videoList.first().sourceUri
                exportResult = launchResult
            }

            is ExportResult.Error -> {
                binding.exportProgressView.isVisible = false
                Toast.makeText(requireContext(), launchResult.type.messageResId, Toast.LENGTH_SHORT).show()
                // Leaves close usable so the user can still leave after a failure.
                binding.closeButton.isEnabled = true
            }
        }
    }

    private fun loadInteractivePreview(uri: Uri) {
        if (_binding != null) {
            imageLoader.loadImage(binding.previewImageView, uri, skipCache = true)
        }
    }

    private fun observeData() {
        // Runs only once the fragment is started, and observes against the view lifecycle, so
        // updates stop when the view is destroyed.
        lifecycleScope.launchWhenStarted {
            EditorLicenseManager.doWhenInitialized {
                viewModel.exportResultData.observe(viewLifecycleOwner) { exportResult ->
                    initExportView(exportResult)
                }
            }
        }
    }

    private fun openVideo(videoUri: Uri) {
        Intent(Intent.ACTION_VIEW).apply {
            // The receiving player gets read access to the content Uri; with no matching app,
            // startActivity throws ActivityNotFoundException, which prepareUriAndRun turns into a
            // toast.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(videoUri, "video/mp4")
        }.also { startActivity(it) }
    }

    private fun prepareUriAndRun(action: (Uri) -> Unit) {
        // Returns early with the "not finished" toast while no source Uri is known.
        val videoUri = sourceUri ?: return showToast(R.string.sharing_export_is_not_finished)
        try {
            action.invoke(prepareUri(videoUri))
        } catch (e: ActivityNotFoundException) {
            showToast(R.string.sharing_export_app_not_found)
        }
    }

    private fun showPreview(uri: Uri) {
        binding.previewImageView.isVisible = true
        // Example: two Progress results with preview A load A once; a later Success with preview B
        // loads B.
        if (uri != previousUri) {
            previousUri = uri
            imageLoader.loadImage(binding.previewImageView, uri, skipCache = true)
        }
    }

    private fun showToast(@StringRes resId: Int) {
        Toast.makeText(requireActivity(), resId, Toast.LENGTH_SHORT).show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to this fragment's lifecycle, so the callback is removed automatically when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideoSharingBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so a retained fragment does not keep the destroyed view
        // hierarchy alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts only after the fragment is started, so the argument values read below
        // are already in place when the first result arrives.
        observeData()
        // The safe casts give null when the argument is missing or of another type.
        exportResult = requireArguments().getParcelable<Parcelable>(ARG_EXPORT_RESULT) as? ExportResult
        sourceUri = requireArguments().getParcelable<Parcelable>(ARG_SOURCE_URI) as? Uri
        binding.fbReelsBtn.handleOneActionPerInterval(actionHandler) {
            prepareUriAndRun { sharingData.launch(SharingData.FbReels(fbAppId, it)) }
        }
        binding.fbStoriesBtn.handleOneActionPerInterval(actionHandler) {
            prepareUriAndRun { sharingData.launch(SharingData.FbStories(fbAppId, it)) }
        }
        binding.instagramStoriesBtn.handleOneActionPerInterval(actionHandler) {
            prepareUriAndRun { sharingData.launch(SharingData.InstagramStories(fbAppId, it)) }
        }
        binding.othersBtn.handleOneActionPerInterval(actionHandler) {
            prepareUriAndRun { sharingData.launch(SharingData.Others(it)) }
        }
        binding.previewContainer.handleOneActionPerInterval(actionHandler) {
            prepareUriAndRun { openVideo(it) }
        }
        binding.closeButton.handleOneActionPerInterval(actionHandler) {
            // Closing is refused while an export is still in progress.
            if (exportResult is ExportResult.Progress) {
                showToast(R.string.sharing_export_is_not_finished)
                return@handleOneActionPerInterval
            }
            // Passes the Success result, or null for any other state.
            sharingActionHandler.onClose(requireActivity(), exportResult as? ExportResult.Success)
        }
    }

    companion object {
        const val TAG = "VideoSharingFragment"
        private const val ARG_EXPORT_RESULT = "ARG_EXPORT_RESULT"
        private const val ARG_SOURCE_URI = "ARG_SOURCE_URI"
        private const val ARG_FB_APP_ID = "ARG_FB_APP_ID"
        private const val INTERACTIVE_PREVIEW_DELAY = 2_000L

        @JvmStatic
        fun onSharingResult(result: Unit) {
        }

        fun newInstance(
            exportResult: ExportResult?,
            fbAppId: String
        ): VideoSharingFragment {
            val fragment = VideoSharingFragment()
            fragment.arguments = bundleOf(
                ARG_EXPORT_RESULT to exportResult,
                ARG_FB_APP_ID to fbAppId
            )
            return fragment
        }

        /**
         * Stores the given Uri directly as the source Uri, so sharing works without any export
         * result.
         */
        fun newInstance(
            exportResult: Uri?,
            fbAppId: String
        ): VideoSharingFragment {
            val fragment = VideoSharingFragment()
            fragment.arguments = bundleOf(
                ARG_SOURCE_URI to exportResult,
                ARG_FB_APP_ID to fbAppId
            )
            return fragment
        }
    }
}
