/*
 * Runs the screen for choosing a video cover, either as a frame picked on a thumbnail strip and
 * shown in a SurfaceView or as a photo taken from the gallery. Clicks and picker moves go to a
 * CoverImageViewModel shared with the activity, and its LiveData and flow outputs drive the
 * thumbnails, the delete button, the progress dialog and error snackbars. Results and cancellation
 * go up to a CoverActionCallback. The surface holder is handed to the view model on resume and
 * after an export stops, and released when the view is destroyed or an export starts.
 */
package com.fenriro.sdk.veui.ui.cover

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.handleOneActionPerInterval
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.GalleryPermissionRequestConsumer
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.ext.permissionsForStorage
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.permissionsGranted
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.core.ui.widget.WaitDialogView
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.CoverActionCallback
import com.fenriro.sdk.veui.domain.CoverDataState
import com.fenriro.sdk.veui.ui.OnExportHandler
import com.fenriro.sdk.veui.ui.widget.ThumbnailPickerView
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * The host reports export start, stop and finish through OnExportHandler, and gallery permission
 * results through GalleryPermissionRequestConsumer.
 */
internal class ExtendedCoverImageFragment :
    SdkBaseFragment(),
    OnExportHandler,
    GalleryPermissionRequestConsumer {

    companion object {
        const val TAG = "ExtendedCoverImageFragment"

        @JvmStatic
        fun newInstance() = ExtendedCoverImageFragment()
    }

    override val layoutId = R.layout.fragment_extended_cover_image

    // Shared with the activity so that other fragments see the same cover data
    private val coverViewModel by sharedViewModel<CoverImageViewModel>()
    /**
     * The loader is built with this fragment as its parameter.
     */
    private val imageLoader by inject<ImageLoader> { parametersOf(this@ExtendedCoverImageFragment) }

    /**
     * Resolved in onAttach; when it stays null, every actionCallback?. call below does nothing.
     */
    private var actionCallback: CoverActionCallback? = null

    /**
     * Registered as a field initializer, so it exists before the fragment starts; GetContent
     * delivers a null uri when the user backs out of the picker.
     */
    private val choosePhotoFromGallery = registerForActivityResult(ActivityResultContracts.GetContent(), ::onGalleryPhotoChosen)

    /**
     * Lazy so that one observer instance is reused: initViews attaches it on each Done tap and
     * handleBackPressed detaches the same instance. NONE skips locking.
     */
    private val coverImageObserver by lazy<Observer<Event<CoverDataState>>>(LazyThreadSafetyMode.NONE) {
        Observer {
            // The event content is read through contentIfNotHandled; any value not matched below
            // goes to the empty else branch.
            when (val coverDataState = it.contentIfNotHandled) {
                is CoverDataState.Success -> {
                    showProgress(false)
                    // A finished cover hides the progress dialog and passes its uri up.
                    actionCallback?.onCoverNext(coverDataState.uri)
                }
                is CoverDataState.Progress -> {
                    requireView().findViewById<WaitDialogView>(R.id.extendedCoverImageWaitDialog).setText(R.string.cover_progress_text)
                    showProgress(true)
                }
                is CoverDataState.Stopped -> {
                    showProgress(false)
                }
                is CoverDataState.Failed -> {
                    showProgress(false)
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.extendedCoverImageParentView)
                        .showSnackbar(R.string.err_cover_image)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Starts enabled. When handleBackPressed does not consume the press, the callback disables
     * itself before re-dispatching, so the activity's default back handling runs instead of coming
     * back here.
     */
    private val onBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!handleBackPressed()) {
                isEnabled = false
                activity?.onBackPressed()
            }
        }
    }

    private val thumbnailPickerActionCallback = object : ThumbnailPickerView.ActionCallback {
        override fun onLoadThumbs(imagesCountPerScreen: Int) {
            coverViewModel.setThumbParams(imagesCountPerScreen)
        }

        override fun onPositionChanged(positionMs: Long) {
            coverViewModel.setVideoPosition(positionMs)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A parent fragment that implements the callback wins over the host context.
        actionCallback = when {
            parentFragment is CoverActionCallback -> parentFragment as CoverActionCallback
            getContext() is CoverActionCallback -> getContext() as CoverActionCallback
            getContext() == null -> {
                Log.wtf(javaClass.simpleName, "Fragment not attached to host")
                null
            }
            else -> {
                Log.wtf(javaClass.simpleName, "Can not get CoverActionCallback callback")
                null
            }
        }

        // Tied to this fragment's lifecycle, so the dispatcher drops the callback once the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackCallback)
    }

    override val viewsToApplyInsets: Sequence<View>
        get() = sequenceOf(
            requireView().findViewById<ConstraintLayout>(R.id.extendedCoverImageParentView)
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        observeData()
    }

    /**
     * Runs on every resume, so the player surface is set up again each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        val holder = requireView().findViewById<SurfaceView>(R.id.extendedCoverImageSurfaceView).holder
        coverViewModel.setup(holder)
        requireView().findViewById<SurfaceView>(R.id.extendedCoverImageSurfaceView).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val holder = requireView().findViewById<SurfaceView>(R.id.extendedCoverImageSurfaceView).holder
        coverViewModel.releaseResources(holder)
    }

    private fun initViews() {
        // Every button goes through the view model's action handler via
        // handleOneActionPerInterval, which gates how often each action can run.
        coverViewModel.actionHandler.let { handler ->
            requireView().findViewById<TextView>(R.id.extendedCoverImageDoneButton)
                .handleOneActionPerInterval(handler) {
                    // Done stays disabled until showProgress(false), onExportFinished or
                    // onExportStopped turns it back on.
                    requireView().findViewById<TextView>(R.id.extendedCoverImageDoneButton).isEnabled = false
                    coverViewModel.takeCover()
                    // The same observer instance with the same owner is passed on each tap;
                    // LiveData does not register it twice.
                    coverViewModel.videoCoverData.observe(viewLifecycleOwner, coverImageObserver)

                }

            requireView().findViewById<TextView>(R.id.extendedCoverImageCancelButton)
                .handleOneActionPerInterval(handler) {
                    actionCallback?.onCoverCancel()
                }

            requireView().findViewById<TextView>(R.id.extendedCoverImageChooseGalleryButton)
                .handleOneActionPerInterval(handler) {
                    // With storage permission the gallery opens at once. Otherwise the host is
                    // asked to request it and answers through onGalleryPermissionsGranted.
                    if (requireActivity().permissionsGranted(permissionsForStorage)) {
                        openGallery()
                    } else {
                        actionCallback?.onGalleryPermissionsRequest()
                    }
                }

            requireView().findViewById<TextView>(R.id.extendedCoverImageDeleteCoverButton)
                .handleOneActionPerInterval(handler) {
                    coverViewModel.clearSelectionOfExternalImage()
                }
        }

        requireView().findViewById<ThumbnailPickerView>(R.id.extendedCoverImageThumbnailPicker).run {
            actionCallback = thumbnailPickerActionCallback
        }
    }

    private fun observeData() {
        coverViewModel.externalPhotoData.nonNull().observe(viewLifecycleOwner) {
            // Uri.EMPTY means no gallery photo. For example, after clearSelectionOfExternalImage
            // the delete button and its background are hidden and the picker is enabled again.
            val hasImage = (it != Uri.EMPTY)
            requireView().findViewById<TextView>(R.id.extendedCoverImageDeleteCoverButton).visibility = if (hasImage) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.extendedCoverImageDeleteCoverBackground).visibility = if (hasImage) View.VISIBLE else View.GONE
            imageLoader.loadImage(
                view = requireView().findViewById<ImageView>(R.id.extendedCoverImageExternalPhoto),
                uri = it
            )

            val thumbNailPicker = requireView().findViewById<ThumbnailPickerView>(R.id.extendedCoverImageThumbnailPicker)
            // Frame picking is locked while a gallery photo is the cover.
            thumbNailPicker.isEnabled = !hasImage
        }

        coverViewModel.thumbnailsMetaData.nonNull().observe(viewLifecycleOwner) {
            requireView().findViewById<ThumbnailPickerView>(R.id.extendedCoverImageThumbnailPicker).setThumbsMeta(it)
        }

        // collectLatest drops the handling of an earlier bitmap batch when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            coverViewModel.thumbnailsBitmapData.collectLatest {
                requireView().findViewById<ThumbnailPickerView>(R.id.extendedCoverImageThumbnailPicker).setThumbs(it)
            }
        }

        // A playback error is shown once as a snackbar, read through contentIfNotHandled.
        coverViewModel.playbackError.nonNull().observe(viewLifecycleOwner, Observer {
            it?.contentIfNotHandled
                ?.let { message ->
                    requireView()
                        .findViewById<ConstraintLayout>(R.id.extendedCoverImageParentView)
                        .showSnackbar(message)
                }
        })
    }

    /**
     * The view model gets the uri, which is null when the pick was cancelled, together with a
     * content resolver. A false result shows the unsupported-file snackbar.
     */
    private fun onGalleryPhotoChosen(uri: Uri?) {
        val result = coverViewModel.onExternalPhotoChosen(uri, requireContext().contentResolver)
        if (!result) {
            requireView()
                .findViewById<ConstraintLayout>(R.id.extendedCoverImageParentView)
                .showSnackbar(R.string.err_file_not_supported)
        }
    }

    private fun openGallery() {
        // The MIME filter limits the picker to images.
        choosePhotoFromGallery.launch("image/*")
    }

    /**
     * Returns true when the press was consumed. While a cover is in progress, that work is stopped
     * and the observer is detached so a later state does not reach the callback. Otherwise the
     * gallery photo is dropped and false lets the back navigation go on.
     */
    fun handleBackPressed(): Boolean {
        // peekContent reads the state without consuming the event, so the observer can still
        // handle it.
        if (coverViewModel.videoCoverData.value?.peekContent() == CoverDataState.Progress) {
            coverViewModel.stopCoverProgress()
            coverViewModel.videoCoverData.removeObserver(coverImageObserver)
            return true
        }

        coverViewModel.removeExternalPhoto()

        return false
    }

    /**
     * Done is disabled exactly while the wait dialog is visible.
     */
    private fun showProgress(show: Boolean) {
        requireView().findViewById<TextView>(R.id.extendedCoverImageDoneButton).isEnabled = !show
        requireView().findViewById<WaitDialogView>(R.id.extendedCoverImageWaitDialog).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onExportFinished() {
        requireView().findViewById<TextView>(R.id.extendedCoverImageDoneButton).isEnabled = true
    }

    /**
     * The surface is hidden and the player resources released for the duration of the export;
     * onExportStopped sets them up again.
     */
    override fun onExportStarted() {
        requireView().findViewById<SurfaceView>(R.id.extendedCoverImageSurfaceView).visibility = View.GONE
        val holder = requireView().findViewById<SurfaceView>(R.id.extendedCoverImageSurfaceView).holder
        coverViewModel.releaseResources(holder)
        requireView().findViewById<TextView>(R.id.extendedCoverImageDoneButton).isEnabled = false
    }

    /**
     * Restores the screen after an export: redraws the thumbnails, enables Done, and sets up the
     * player on the surface again.
     */
    override fun onExportStopped(deniedStoragePermissions: Boolean) {
        requireView().findViewById<ThumbnailPickerView>(R.id.extendedCoverImageThumbnailPicker).forceInvalidate()
        requireView().findViewById<TextView>(R.id.extendedCoverImageDoneButton).isEnabled = true

        // The picker is re-enabled only when the cover was not taken from the gallery.
        if (!coverViewModel.isPhotoFromGallery) {
            requireView().findViewById<ThumbnailPickerView>(R.id.extendedCoverImageThumbnailPicker).isEnabled = true
        }

        // When storage permissions were denied, resources are released before the setup call
        // below, so setup runs on a freshly released holder.
        if (deniedStoragePermissions) {
            // release resources before the player is set up again
            val holder = requireView().findViewById<SurfaceView>(R.id.extendedCoverImageSurfaceView).holder
            coverViewModel.releaseResources(holder)
        }

        val holder = requireView().findViewById<SurfaceView>(R.id.extendedCoverImageSurfaceView).holder
        coverViewModel.setup(holder)

        coverViewModel.removeExternalPhoto()
        requireView().findViewById<SurfaceView>(R.id.extendedCoverImageSurfaceView).visibility = View.VISIBLE
    }

    /**
     * Called after the permission request started from the gallery button; a denial does nothing.
     */
    override fun onGalleryPermissionsGranted(granted: Boolean) {
        if (granted) {
            openGallery()
        }
    }

}
