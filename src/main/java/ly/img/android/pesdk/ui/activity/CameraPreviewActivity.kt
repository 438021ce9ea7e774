/*
 * Runs a camera screen that shows a live GL preview, takes photos or picks one from the gallery,
 * and then either opens the photo editor or returns the image as this activity's result. Button
 * clicks go to open handlers that drive CameraView and copy the chosen facing, flash, HDR and
 * filter into the CameraState and FilterSettings models from stateHandler. Those models feed
 * onResume and the settings dump given to the editor or result. A captured or picked image goes
 * through openEditorOrSave, which either starts the editor under RESULT_EDITOR_DONE or builds an
 * EXPORT_DONE result on a worker thread and finishes. onCreate must call initViews before it sets
 * up the seek bar and filter list, and each onResume builds a new preview and restores the saved
 * camera settings, which onPause detaches again.
 */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.core.app.ActivityCompat

import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.PESDK
import ly.img.android.acs.Camera
import ly.img.android.acs.CameraView
import ly.img.android.acs.GPSLocationProvider
import ly.img.android.acs.GlCameraPreview
import ly.img.android.acs.constants.CameraFacing
import ly.img.android.acs.constants.FlashMode
import ly.img.android.acs.constants.SceneMode
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.CameraSettings
import ly.img.android.pesdk.backend.model.state.CameraState
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.ui.activity.widgets.buttons.ExpandToggleButton
import ly.img.android.pesdk.ui.activity.widgets.buttons.GalleryButton
import ly.img.android.pesdk.ui.activity.widgets.buttons.ShutterButton
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.camera.R
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.PermissionRequest
import ly.img.android.pesdk.ui.utils.SetVisibilityAfterAnimation
import ly.img.android.pesdk.ui.widgets.ConfirmPopupView
import ly.img.android.pesdk.ui.widgets.ExpandableView
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.ImageSourceView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.OrientationSensor
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TimeOut

/**
 * The activity is its own capture callback, camera state listener, seek-bar listener and
 * filter-list click listener, so all of these events arrive at the methods below.
 */
open class CameraPreviewActivity :
    ImgLyActivity(),
    CameraView.CaptureCallback,
    Camera.OnStateChangeListener,
    SeekSlider.OnSeekBarChangeListener,
    DataSourceListAdapter.OnItemClickListener<AbstractIdItem> {

    /**
     * Looked up lazily on first use, after stateHandler is available; the same model keeps facing,
     * flash and HDR between onPause and onResume.
     */
    internal val cameraState: CameraState by lazy { stateHandler[CameraState::class] }
    private val saveState: EditorSaveState by lazy { stateHandler[EditorSaveState::class] }
    private val filterSettings: FilterSettings by lazy { stateHandler[FilterSettings::class] }

    /**
     * Replaced by a new GlCameraPreview on every onResume.
     */
    private var preview: GlCameraPreview? = null
    private var cameraView: CameraView? = null

    private var filterListView: HorizontalListView? = null
    private var expandableView: ExpandableView? = null

    private var flashButton: View? = null
    private var flashButtonIcon: ImageSourceView? = null
    private var flashButtonLabel: TextView? = null

    private var hdrToggleButton: ToggleButton? = null

    private var seekBar: SeekSlider? = null

    /**
     * True only between onResume and onPause; the timeout callback hides the slider only while
     * this is true.
     */
    private var isSliderVisible: Boolean = false

    /**
     * Keeps the UI thread priority from before onResume raised it, so onPause can restore it; the
     * initial 5 is what gets restored if onPause runs without a prior onResume.
     */
    private var normalPriority: Int = 5
    private var gpsLocationProvider: GPSLocationProvider? = null

    /**
     * Its callback, registered in onCreate, fades the intensity slider out; each setTimeOut call
     * re-arms it with SLIDER_VISIBLE_DURATION.
     */
    var timeOut = TimeOut<Enum<*>>(null)

    /**
     * Must run after setContentView, because findViewById returns null before the layout is
     * inflated and the non-null casts would then throw.
     */
    private fun initViews() {
        val shutterButton = findViewById<View>(R.id.shutterButton) as ShutterButton
        val galleryButton = findViewById<View>(R.id.galleryButton) as GalleryButton
        val switchButton = findViewById<View>(R.id.switchCameraButton) as ImageSourceView

        cameraView = findViewById<View>(R.id.cameraView) as CameraView

        flashButton = findViewById(R.id.flashButton)
        flashButtonIcon = findViewById<View>(R.id.flashButtonIcon) as ImageSourceView
        flashButtonLabel = findViewById<View>(R.id.flashButtonLabel) as TextView
        hdrToggleButton = findViewById<View>(R.id.hdrButton) as ToggleButton
        filterListView = findViewById<View>(R.id.filterList) as HorizontalListView
        expandableView = findViewById<View>(R.id.expandableView) as ExpandableView

        val showFilterButton = findViewById<View>(R.id.show_filter_button) as ExpandToggleButton

        // Each listener only forwards to an open method, so subclasses can change behaviour
        // without rewiring the views.
        shutterButton.setOnClickListener { v -> onTakePicture(v) }
        switchButton.setOnClickListener { v -> onSwitchCamera(v) }
        flashButton?.setOnClickListener { v -> onToggleFlashLight(v) }
        galleryButton.setOnClickListener { v -> onOpenGallery(v as GalleryButton) }
        hdrToggleButton?.setOnCheckedChangeListener { v, newState ->
            onToggleHdr(
                v as ToggleButton,
                newState
            )
        }

        // Opening the filter panel also shows the intensity slider, but only when the active
        // filter has an intensity config; closing the panel always hides it.
        showFilterButton.setOnCheckedChangeListener { buttonView, isChecked ->
            onClickFilterButton(buttonView as ExpandToggleButton, isChecked)
            setSeekBarVisibility(
                filterSettings.filter.hasIntensityConfig() && isChecked,
                false
            )
        }

        switchButton.setImageSource(ImageSource.create(R.drawable.imgly_icon_camera_switch))
        flashButtonIcon?.setImageSource(ImageSource.create(R.drawable.imgly_icon_camera_flash))
    }

    /**
     * The body is posted to flashButton so that the label, toggle and visibility changes run on
     * the UI thread, whatever thread delivers the camera state.
     */
    override fun onCamViewStateChange(state: Camera.CameraState) {
        flashButton?.post {
            // Any mode other than ON or AUTO, including null when cameraView is unset, shows the
            // "off" label.
            val text: String = when (cameraView?.flashMode) {
                FlashMode.ON -> resources.getString(R.string.pesdk_camera_button_flashOn)
                FlashMode.AUTO -> resources.getString(R.string.pesdk_camera_button_flashAuto)
                else -> resources.getString(R.string.pesdk_camera_button_flashOff)
            }

            flashButtonLabel?.text = text
            val sceneMode = state.sceneMode === SceneMode.HDR
            // Stores the scene mode the camera reports, not the one requested, so onResume
            // restores HDR as it really was.
            cameraState.setHDROn(sceneMode)

            hdrToggleButton?.isChecked = sceneMode

            val hasHdrMode = cameraView?.hasSceneMode("hdr") == true
            // INVISIBLE rather than GONE keeps the toggle's space in the layout when the camera
            // has no "hdr" scene mode.
            hdrToggleButton?.visibility = if (hasHdrMode) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Camera captures and gallery picks both end here. The uri is stored as the LoadSettings
     * source before anything else, so the settings dump handed to the editor includes it; without
     * the editor, the same uri is returned as both input and output.
     */
    private fun openEditorOrSave(imageUri: Uri?) {
        val stateHandler = stateHandler

        stateHandler[LoadSettings::class].source = imageUri

        if (stateHandler[CameraSettings::class].doOpenEditorAfterCapture) {
            val settingsListDump = stateHandler.createSettingsListDump()
            PhotoEditorBuilder(this).apply {
                setSettingsList(settingsListDump)
                startActivityForResult(this@CameraPreviewActivity, RESULT_EDITOR_DONE)
            }
        } else {
            onImageReady(imageUri, imageUri)
        }
    }

    /**
     * The facing stored in cameraState is the value returned by setCameraFacing, not the requested
     * one; any facing other than FRONT switches to FRONT.
     */
    open fun onSwitchCamera(switchButton: View?) {
        val cameraView = cameraView ?: return

        val facing = when (cameraView.cameraFacing) {
            CameraFacing.FRONT -> cameraView.setCameraFacing(CameraFacing.BACK)
            else -> cameraView.setCameraFacing(CameraFacing.FRONT)
        }

        cameraState.cameraFacing = facing
    }

    /**
     * Only starts the capture; the outcome arrives later in onImageCaptured or onImageCaptureError
     * through this activity as callback.
     */
    open fun onTakePicture(button: View?) {
        cameraState.notifyPictureTake()
        cameraView?.capture(this)
    }

    /**
     * Cycles OFF to ON, ON to AUTO, AUTO to OFF, with any other mode going to ON. cameraState gets
     * the mode the camera reports, or OFF when setFlashMode returns null.
     */
    open fun onToggleFlashLight(flashButton: View?) {
        val cameraView = cameraView ?: return

        when (cameraView.flashMode) {
            FlashMode.AUTO -> setFlashMode(FlashMode.OFF)
            FlashMode.ON -> setFlashMode(FlashMode.AUTO)
            else -> setFlashMode(FlashMode.ON)
        }.let {
            cameraState.flashMode = (it ?: FlashMode.OFF)
        }
    }

    /**
     * Returns null when cameraView is unset, otherwise whatever cameraView returns for the
     * requested mode.
     */
    private fun setFlashMode(newMode: FlashMode): FlashMode? {
        return cameraView?.setFlashMode(newMode)
    }

    /**
     * cameraState is not written here; onCamViewStateChange does that once the camera reports the
     * resulting scene mode.
     */
    open fun onToggleHdr(hdrButton: ToggleButton?, isChecked: Boolean) {
        cameraView?.setSceneMode(if (isChecked) SceneMode.HDR else SceneMode.AUTO)
    }

    /**
     * The result, including a fresh settings dump, is built on the shared worker under
     * resultSavingTaskID. Only the progress notification, setResult and finish are sent back to
     * the UI thread.
     */
    open fun onImageReady(input: Uri?, output: Uri?) {
        ThreadUtils.worker.addTask(object : ThreadUtils.SequencedThreadRunnable(
            resultSavingTaskID
        ) {
            override fun run() {
                val result = EditorSDKResult.Builder(EditorSDKResult.Status.EXPORT_DONE)
                result.product = IMGLYProduct.PESDK
                result.settingsList = stateHandler.createSettingsListDump()
                result.sourceUri = input
                result.resultUri = output

                runOnUiThread {
                    this@CameraPreviewActivity.stateHandler.getStateModel(ProgressState::class.java).notifyExportFinish()
                    this@CameraPreviewActivity.setResult(Activity.RESULT_OK, result.intent)
                    this@CameraPreviewActivity.finish()
                }
            }
        })
    }

    /**
     * The open notification follows expand, and the close notification comes before collapse.
     */
    open fun onClickFilterButton(showFilterButton: ExpandToggleButton?, isChecked: Boolean) {
        if (isChecked) {
            expandableView?.expand()
            cameraState.notifyFilterPanelOpen()
        } else {
            cameraState.notifyFilterPanelClose()
            expandableView?.collapse()
        }
    }

    /**
     * setTheme comes before setContentView so that the inflated layout uses the configured theme.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(stateHandler.getSettingsModel(UiConfigTheme::class.java).theme)
        setContentView(R.layout.imgly_activity_camera_preview)
        initViews()

        // The slider is hidden only while the activity is resumed, because isSliderVisible is
        // false between onPause and the next onResume.
        timeOut.addCallback {
            if (isSliderVisible) {
                setSeekBarVisibility(false, false)
            }
        }

        seekBar = findViewById(R.id.seekBar)
        // The slider covers 0 to 1 in 255 steps, starting at and snapping to the current filter's
        // default intensity.
        seekBar?.let {
            it.setAbsoluteMinMaxValue(0f, 1f)
            it.setSteps(255)

            val defaultValue = filterSettings.filter.defaultIntensityValue
            it.value = defaultValue
            it.setSnapValue(defaultValue)
            it.setNeutralStartPoint(filterSettings.filter.neutralStartPoint)

            it.setOnSeekBarChangeListener(this)
        }

        // Without the FILTER feature the list is hidden and gets no adapter, so onItemClick is
        // never called.
        if (!IMGLYProduct.PESDK.hasFeature(Feature.FILTER)) {
            filterListView?.visibility = View.GONE
        } else {
            val filterListAdapter = DataSourceListAdapter()
            val filterList = config.getSettingsModel(UiConfigFilter::class.java).filterList

            filterListAdapter.setData(filterList, false)
            filterListAdapter.setOnItemClickListener(this)

            // Selects the entry whose id matches the filter already in FilterSettings, so the list
            // matches the current state.
            filterListAdapter.setSelection(
                filterList.findById(filterSettings.filter.id)
            )

            filterListView?.adapter = filterListAdapter
        }

        // Any exception while getting or installing the location provider is printed and ignored,
        // and gpsLocationProvider is left null so onStart and onStop skip it.
        try {
            gpsLocationProvider =
                stateHandler.getStateModel(CameraSettings::class.java).getLocationProvider()
            Camera.getInstance().setLocationProvider(gpsLocationProvider)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fades from the current alpha to 1 or 0, and SetVisibilityAfterAnimation handles the view
     * once the fade ends. Showing also arms the hide timeout. With delay set, the fade begins
     * after ANIMATION_DURATION, which is 300 ms.
     */
    private fun setSeekBarVisibility(visibility: Boolean, delay: Boolean) {
        val myView = seekBar ?: return
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator
                .ofFloat(
                    myView,
                    "alpha",
                    *floatArrayOf(myView.alpha, if (visibility) 1f else 0f)
                )
        )
        if (visibility) {
            timeOut.setTimeOut(SLIDER_VISIBLE_DURATION)
        }
        animatorSet.addListener(SetVisibilityAfterAnimation(myView))
        if (delay) {
            animatorSet.startDelay = ANIMATION_DURATION.toLong()
        }
        animatorSet.start()
    }

    /**
     * Animates neutralStartPoint and value together from their current values, for example value
     * 0.5 to 0.8. ObjectAnimator reaches these by their property names, so SeekSlider must expose
     * matching setters.
     */
    private fun updateSeekBarValues(percent: Float, neutralStartPoint: Float) {
        val myView = seekBar ?: return
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                myView,
                "neutralStartPoint",
                *floatArrayOf(myView.neutralStartPoint, neutralStartPoint)
            ),
            ObjectAnimator.ofFloat(
                myView,
                "value", *floatArrayOf(myView.value, percent)
            )
        )

        animatorSet.start()
    }

    /**
     * Resolves the clicked item to a FilterAsset through the AssetConfig asset map; nothing
     * happens when the item or the lookup is null.
     */
    override fun onItemClick(item: AbstractIdItem?) {
        item?.getData<FilterAsset>(
            stateHandler.getSettingsModel(AssetConfig::class.java)
                .getAssetMap(FilterAsset::class.java)
        )?.let {
            val activeFilterAsset = filterSettings.filter
            val defaultValue = it.defaultIntensityValue

            seekBar?.setSnapValue(defaultValue)

            // Intensity is reset only when the new default differs from the active filter's
            // default. For example, going from default 0.75 to default 0.5 sets intensity to 0.5
            // and animates the slider there. When the defaults are equal, the current intensity is
            // kept and only the neutral start point changes.
            if (defaultValue != activeFilterAsset.defaultIntensityValue) {
                seekBar?.setSnapValue(defaultValue)
                filterSettings.intensity = defaultValue
                updateSeekBarValues(defaultValue, it.neutralStartPoint)
            } else {
                seekBar?.setNeutralStartPoint(it.neutralStartPoint)
            }

            // Assigned only after the comparison above, which has to read the previous filter.
            filterSettings.filter = it

            filterListView?.scrollItemToVisibleArea(item)

            setSeekBarVisibility(it.hasIntensityConfig(), false)
            timeOut.setTimeOut(SLIDER_VISIBLE_DURATION)
        }
    }

    /**
     * Every slider move writes the intensity and keeps the slider visible by re-arming the
     * timeout.
     */
    override fun onOnSeekBarValueChange(bar: SeekSlider, value: Float) {
        filterSettings.intensity = value
        timeOut.setTimeOut(SLIDER_VISIBLE_DURATION)
    }

    override fun onOnSeekBarThumbLeaved(bar: SeekSlider, value: Float) {}

    /**
     * Runs when no output uri can be prepared. A toast is enough when the system says a rationale
     * should be shown for storage write permission. Otherwise, including after the user chose not
     * to be asked again, a popup offers to open this app's settings page.
     */
    open fun exportUriError() {
        val exportPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val hasWritePermissionRequestPermissions =
            ActivityCompat.shouldShowRequestPermissionRationale(this, exportPermission)
        if (hasWritePermissionRequestPermissions) {
            Toast.makeText(
                this,
                getString(ly.img.android.pesdk.ui.R.string.pesdk_editor_write_permission_denied),
                Toast.LENGTH_LONG
            ).show()
        } else {
            ConfirmPopupView(this)
                .setListener { goIntoDialog ->
                    if (goIntoDialog) {
                        val i = Intent()
                        i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        i.data = Uri.fromParts("package", packageName, null)
                        startActivity(i)
                    }
                }
                .show(
                    findViewById(R.id.rootView) ?: window.decorView,
                    getString(ly.img.android.pesdk.ui.R.string.pesdk_editor_goto_settings_title),
                    getString(ly.img.android.pesdk.ui.R.string.pesdk_editor_goto_settings_message),
                    getString(ly.img.android.pesdk.ui.R.string.pesdk_editor_goto_settings_ok),
                    getString(ly.img.android.pesdk.ui.R.string.pesdk_editor_goto_settings_cancel)
                )
        }
    }

    /**
     * Blocks the calling thread until prepareOutputUri calls one of its two callbacks. The first
     * reports the error on the main thread and yields null; the second yields
     * cameraState.outputUri.
     */
    override fun getOutputUri(): Uri? {
        val threadSync = ThreadUtils.ThreadSync()
        threadSync.startJob()
        cameraState.prepareOutputUri(this,
            {
                // No output uri available: report the error and return null
                ThreadUtils.runOnMainThread { exportUriError() }
                threadSync.jobDone(null)
            },
            { threadSync.jobDone(cameraState.outputUri) }
        )
        return threadSync.waitForJob() as Uri?
    }

    /**
     * cameraState is told the picture was taken before the uri goes on to the editor or result.
     */
    override fun onImageCaptured(outputUri: Uri) {
        cameraState.notifyPictureTaken()
        openEditorOrSave(outputUri)
    }

    override fun onImageCaptureError(exception: Exception) {

    }

    /**
     * Each resume attaches a new preview and restores facing, scene mode and flash from
     * cameraState. Only then are the state listener registered and the camera resumed, so state
     * callbacks show the restored settings.
     */
    public override fun onResume() {
        super.onResume()
        val preview = GlCameraPreview(this)
        this.preview = preview
        cameraView?.setPreview(preview)

        cameraView?.setCameraFacing(cameraState.cameraFacing)

        hdrToggleButton?.let {
            val sceneMode: SceneMode = if (cameraState.isHDROn()) {
                SceneMode.HDR
            } else {
                SceneMode.AUTO
            }

            // The toggle shows the mode setSceneMode returns rather than the requested one, so it
            // stays unchecked if HDR is not applied.
            val activeMode = cameraView?.setSceneMode(sceneMode)
            it.setChecked(activeMode == SceneMode.HDR)
        }

        setFlashMode(cameraState.flashMode)

        isSliderVisible = true

        // The UI thread runs at MAX_PRIORITY while the preview is active, and onPause restores the
        // saved value.
        normalPriority = Thread.currentThread().priority
        Thread.currentThread().priority = Thread.MAX_PRIORITY
        cameraView?.setOnStateChangeListener(this)
        cameraView?.onResume()
    }

    /**
     * Undoes onResume: the camera is paused before its listener is removed, the orientation sensor
     * is stopped, the thread priority is restored, and super is called last.
     */
    public override fun onPause() {
        isSliderVisible = false
        cameraView?.onPause()
        cameraView?.setOnStateChangeListener(null)
        OrientationSensor.getInstance().stop()
        Thread.currentThread().priority = normalPriority
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Also forwards the results to PermissionRequest, so requests started through it receive
        // their answers.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Reapplies the fullscreen flags whenever focus returns, because system UI flags can
            // be cleared while another window, such as a dialog, has focus.
            cameraView?.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
        }
    }

    public override fun onStart() {
        // The location provider starts and stops together with the activity.
        gpsLocationProvider?.onStart()
        super.onStart()
    }

    public override fun onStop() {
        gpsLocationProvider?.onStop()
        super.onStop()
    }

    /**
     * Asks for any image type from external media, and the pick comes back in onActivityResult
     * under RESULT_LOAD_IMAGE. If no app can handle the intent, a toast is shown and the photo
     * roll is not reported as opened.
     */
    open fun onOpenGallery(button: GalleryButton?) {
        val pickPhoto = Intent(Intent.ACTION_PICK)
        pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        pickPhoto.putExtra(
            Intent.EXTRA_MIME_TYPES, arrayOf(
                "image/*"
            )
        )

        try {
            startActivityForResult(pickPhoto, RESULT_LOAD_IMAGE)
            cameraState.notifyPhotoRollOpen()
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                PESDK.getAppContext(),
                R.string.pesdk_issue_gallery_not_found,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery result counts only when data is non-null; RESULT_OK with a supported image
        // continues like a capture.
        if (requestCode == RESULT_LOAD_IMAGE && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (ImageSource.create(data.data).isSupportedImage) {
                    openEditorOrSave(data.data)
                } else {
                    Toast.makeText(
                        PESDK.getAppContext(),
                        ly.img.android.R.string.imgly_unknown_source_from_gallery,
                        Toast.LENGTH_LONG
                    ).show()
                    cameraState.notifyPhotoRollCanceled()
                }
            } else {
                cameraState.notifyPhotoRollCanceled()
            }
        } else if (requestCode == RESULT_EDITOR_DONE) {
            // The editor's result code and data are passed on unchanged as this activity's result.
            setResult(resultCode, data)
            finish()
        }
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * The two request codes tell onActivityResult which source a result came from.
     * SLIDER_VISIBLE_DURATION goes to TimeOut, and ANIMATION_DURATION is used as an animator start
     * delay in milliseconds.
     */
    companion object {

        private const val INTENSITY_VALUE_STEPS = 255
        private const val resultSavingTaskID = "OnResultSaving"

        protected const val RESULT_LOAD_IMAGE = 1
        protected const val RESULT_EDITOR_DONE = 2

        private const val SLIDER_VISIBLE_DURATION = 3000
        private const val ANIMATION_DURATION = 300
    }
}
