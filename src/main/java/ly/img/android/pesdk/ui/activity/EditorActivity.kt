/*
 * Runs the editor screen: it builds its view and menu from state objects held in the StateHandler,
 * reacts to menu, load and save events delivered to its @OnEvent methods, and turns a save request
 * into an EditorSDKResult. Saving runs onSaveClicked, then checkIfExportCanStart, then
 * startExportRunnable on a worker thread, then both internalStartExport overloads, and ends in
 * onResultReady and setResult. setResult either broadcasts the result or returns it as the
 * activity result. onCreate reads the state handler before anything else, because orientation,
 * theme and layout all come from it. loadContentView must run before any code that touches
 * rootView or menuState.
 */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.AndroidConfiguration
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.headless.RenderServiceDispatcher
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.PermissionRequest
import ly.img.android.pesdk.ui.widgets.ConfirmPopupView
import ly.img.android.pesdk.ui.widgets.ErrorPopupView
import ly.img.android.pesdk.utils.OrientationSensor
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TimeUtils

open class EditorActivity : ImgLyActivity() {

  /**
   * Layout inflated by loadContentView; a subclass can override it, and the override takes effect
   * as long as it is set before onCreate reaches loadContentView.
   */
  open var layoutResource: Int = R.layout.imgly_activity_photo_editor

  /**
   * Tool ids that openForceTool opens one after another, computed once on first access. The order
   * is the trim or composition tool first, then the transform tool, then the configured initial
   * tool. Each block swallows NoClassDefFoundError, so a feature whose classes cannot be loaded
   * adds no entry instead of crashing.
   */
  private val initialTools: List<String> by lazy {
    ArrayList<String>().apply {
      try {
        if (stateHandler.hasFeature(Feature.TRIM)) {
          // With the composition feature this picks the composition tool if the tool list has it,
          // else the trim tool if present, else the composition id anyway. Without that feature it
          // is always the trim tool, so the value is never null.
          val preferredTool by lazy {
            val toolList = stateHandler[UiConfigMainMenu::class].toolList
            val hasFeature = stateHandler.hasFeature(Feature.COMPOSITION)
            if (hasFeature) {
              toolList.findById<ToolItem>("imgly_tool_composition")?.id
                ?: toolList.findById<ToolItem>("imgly_tool_trim")?.id
                ?: "imgly_tool_composition"
            } else {
              "imgly_tool_trim"
            }
          }

          val trimSettings = stateHandler[TrimSettings::class]

          // ALWAYS adds the tool unconditionally. IF_NEEDED adds it only for a video strictly
          // longer than the maximum: a 90 s video with a 60 s maximum adds it, while exactly 60 s
          // does not.
          if (trimSettings.forceTrimMode == TrimSettings.ForceTrim.ALWAYS) {
            preferredTool?.also {
              add(it)
            }
          } else if (trimSettings.forceTrimMode == TrimSettings.ForceTrim.IF_NEEDED) {
            preferredTool?.also {
              if (stateHandler[VideoState::class].durationInNano > trimSettings.maximumVideoLengthInNanoseconds) {
                add(it)
              }
            }
          }
        }
      } catch (e: NoClassDefFoundError) {
      }

      try {
        if (stateHandler.hasFeature(Feature.TRANSFORM)) {
          val uiConfigAspect = stateHandler[UiConfigAspect::class]
          // SHOW_TOOL_ALWAYS forces the transform tool. SHOW_TOOL_WHEN_CROP_UNMATCHED adds it only
          // when TransformSettings reports that a forced crop is needed.
          if (uiConfigAspect.forceCropMode == UiConfigAspect.ForceCrop.SHOW_TOOL_ALWAYS) {
            add(UiConfigMainMenu.TRANSFORM_TOOL_ID)
          } else if (uiConfigAspect.forceCropMode == UiConfigAspect.ForceCrop.SHOW_TOOL_WHEN_CROP_UNMATCHED) {
            if (stateHandler.get(TransformSettings::class.java).needForceCrop()) {
              add(UiConfigMainMenu.TRANSFORM_TOOL_ID)
            }
          }
        }
      } catch (e: NoClassDefFoundError) {
      }

      // Appended last, with no duplicate check, so an id already added above would be opened in a
      // second round.
      stateHandler[UiConfigMainMenu::class].initialTool?.also { add(it) }
    }
  }

  /**
   * Index of the next entry of initialTools to open; it only advances after a tool was actually
   * opened.
   */
  private var initialToolRound: Int = 0
  // lazy initialized properties
  private lateinit var rootView: View
  private lateinit var menuState: UiStateMenu

  /**
   * The sequence id is built from identityHashCode(null), so it is the same for every editor
   * instance. The run pairs the current EditorSaveState with the handler, and a save request
   * arriving while an export is still running is only logged.
   */
  private val startExportRunnable = object : ThreadUtils.SequencedThreadRunnable(
    System.identityHashCode(null).toString() + "startExport") {
    override fun run() {
      stateHandler
        .run { get(EditorSaveState::class) to this }
        .run {
          if (first.isInExportMode) {
            Log.e("IMGLY", "Still in export")
          } else {
            internalStartExport(second)
          }
        }
    }
  }


  /**
   * Check if the export can start. (VESDK only)
   *
   * @return true if it is allowed to start the export
   */
  private fun checkIfExportCanStart(): Boolean {
    // Only video sources are checked; every other source type may always export.
    if (stateHandler[LoadState::class].sourceType == LoadState.SourceType.VIDEO) {
      val trimSettings = stateHandler[TrimSettings::class]
      // A trimmed length below the minimum blocks the export, for example 2 s against a 3 s
      // minimum. If showContentToShortError shows nothing, the user is instead offered to open the
      // composition tool. In both cases false is returned.
      if (trimSettings.trimDurationInNanoseconds < trimSettings.minimalVideoLengthInNanoseconds) {
        if (!showContentToShortError(false)) {
          ConfirmPopupView(this)
            .setListener { result ->
              if (result) {
                menuState.openMainTool("imgly_tool_composition")
              }
            }
            .show(
              rootView,
              getString(R.string.pesdk_editor_title_compositionTooShort),
              getString(R.string.pesdk_editor_text_compositionTooShort,
                TimeUtils.convertDurationInText(trimSettings.minimalVideoLengthInNanoseconds,
                  TimeUnit.NANOSECONDS)),
              getString(R.string.pesdk_editor_compositionToShort_ok),
              getString(R.string.pesdk_editor_compositionToShort_cancel)
            )
        }

        return false
      }
    }

    return true
  }

  /**
   * Closes this editor with a canceled result.
   */
  private fun closeEditor() {
    // Builds a CANCELED result that carries the product, the source uri and a settings dump. The
    // dump is taken before release() is called on the handler.
    stateHandler.run {
      val loadSettings = get(LoadSettings::class)
      val builder = EditorSDKResult.Builder(EditorSDKResult.Status.CANCELED)
      builder.setProduct(product)
      builder.setSourceUri(loadSettings.source)
      builder.setSettingsList(createSettingsListDump())
      release()
      setResult(builder)
      finish()
    }
  }

  /**
   * Without a broadcast action, this calls the onExportStart hook and lets the output mode decide
   * whether to render. For example, EXPORT_IF_NECESSARY with no operations skips rendering and
   * reports the source uri as both input and result. With a broadcast action set, that decision is
   * skipped: needExport stays false and only the output uri and dispatcher steps below run.
   */
  internal fun internalStartExport(stateHandler: StateHandler) {
    val saveState = stateHandler[EditorSaveState::class]

    var needExport = false
    if (resultBroadcastAction == null) {
      onExportStart(stateHandler)
      val saveSettings = stateHandler[SaveSettings::class]
      needExport = when (saveSettings.outputMode) {
        OutputMode.EXPORT_ALWAYS -> true
        OutputMode.EXPORT_ONLY_SETTINGS_LIST -> false
        OutputMode.EXPORT_IF_NECESSARY -> saveState.hasOperations(false)
      }

      if (!needExport) {
        // Nothing is exported, so the source uri is also used as result uri
        val loadSettings = stateHandler[LoadSettings::class]
        onResultReady(loadSettings.source, loadSettings.source, false)
      }
    }

    if (resultBroadcastAction != null || needExport) {
      // A failure to prepare the output uri is handled on the main thread by exportUriError. On
      // success, API 33+ with askNotificationPermission first asks for the notification
      // permission, and the export continues whether it is granted or denied.
      saveState.prepareOutputUri(this@EditorActivity, {
        ThreadUtils.runOnMainThread { exportUriError() }
      },
        {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && AndroidConfiguration.askNotificationPermission) {
            PermissionRequest.getPermission(ImgLyIntent.ResultDelegator(this@EditorActivity),
              PermissionRequest.NEEDED_EXPORT_NOTIFICATION_PERMISSION,
              object : PermissionRequest.Response {
                override fun permissionDenied() {
                  internalStartExport(saveState, needExport)
                }

                override fun permissionGranted() {
                  internalStartExport(saveState, needExport)
                }
              })
          } else {
            internalStartExport(saveState, needExport)
          }
        })
    }
  }

  /**
   * Restores the configured orientation, which onSaveClicked had locked. It then either shows a
   * toast when a rationale is due, or offers to open this app's details page in the system
   * settings.
   */
  open fun exportUriError() {
    setScreenOrientation()

    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      Toast.makeText(this,
        getString(R.string.pesdk_editor_write_permission_denied),
        Toast.LENGTH_LONG).show()

    } else {
      ConfirmPopupView(this)
        .setListener { result ->
          if (result) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
          }
        }
        .show(rootView,
          getString(R.string.pesdk_editor_goto_settings_title),
          getString(R.string.pesdk_editor_goto_settings_message),
          getString(R.string.pesdk_editor_goto_settings_ok),
          getString(R.string.pesdk_editor_goto_settings_cancel))
    }
  }

  open fun loadContentView() {
    // The theme is set before setContentView so that the inflated views use it.
    setTheme(stateHandler[UiConfigTheme::class].theme)
    stateHandler[LayerListSettings::class].run {
      initBackground()
    }
    setContentView(layoutResource)

    // Falls back to the window's decor view when the layout has no rootView, so popups always have
    // a parent.
    rootView = findViewById(R.id.rootView) ?: window.decorView
    menuState = stateHandler[UiStateMenu::class]

    // Enables the @OnEvent methods of this activity; onDestroy removes the registration.
    stateHandler.registerSettingsEventListener(this)
  }

  @OnEvent(value = ["UiStateMenu.ACCEPT_CLICKED"], doInitCall = false)
  open fun onAcceptClicked() {
    menuState.goBackwards(false)
  }

  override fun onBackPressed() {
    // An open popup consumes the back press first. On the ground tool, back acts as close; inside
    // a tool it cancels or accepts, depending on whether that tool is cancelable.
    if (!ConfirmPopupView.onBackPressed(rootView)) {
      if (menuState.currentPanelData.id == menuState.groundToolId) {
        menuState.notifyCloseClicked()
      } else {
        if (menuState.currentTool.isCancelable) {
          menuState.notifyCancelClicked()
        } else {
          menuState.notifyAcceptClicked()
        }
      }
    }
  }

  @OnEvent(value = ["UiStateMenu.CANCEL_CLICKED"], doInitCall = false)
  open fun onCancelClicked() {
    menuState.goBackwards(true)
  }

  @OnEvent(value = ["UiStateMenu.CLOSE_CLICKED"], doInitCall = false)
  open fun onCloseClicked() {
    // Change detection takes single tool mode into account. With changes, closing needs
    // confirmation, and the wording depends on whether the product is VESDK.
    val hasChanges = stateHandler.run {
      hasChanges(get(UiConfigMainMenu::class).isInSingleToolMode())
    }
    if (hasChanges) {
      ConfirmPopupView(this)
        .setListener { result ->
          if (result) {
            closeEditor()
          }
        }.show(
          rootView,
          null,
          getString(
            if (product == IMGLYProduct.VESDK) {
              R.string.pesdk_editor_text_closeVideoEditorAlert
            } else {
              R.string.pesdk_editor_text_closeImageEditorAlert
            }
          )
        )
    } else {
      closeEditor()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The handler must exist before setScreenOrientation and loadContentView read their
    // configuration from it.
    readStateHandler(savedInstanceState)

    setScreenOrientation()

    super.onCreate(savedInstanceState)

    loadContentView()

    // callReady is made only when no instance was retained from a configuration change.
    if (lastCustomNonConfigurationInstance == null) {
      stateHandler[EditorShowState::class].callReady()
    }
  }

  override fun onDestroy() {
    stateHandler.unregisterSettingsEventListener(this)
    super.onDestroy()
  }

  @OnEvent(value = ["UiStateMenu.ENTER_GROUND"], doInitCall = false)
  open fun onEnterMainMenu(layerListSettings: LayerListSettings) {
    // In single tool mode the layer selection is kept; otherwise returning to the main menu
    // deselects any layer.
    if (stateHandler[UiConfigMainMenu::class].isInSingleToolMode()) {
      return
    }
    layerListSettings.setSelected(null)
  }

  /**
   * Hook for subclasses. Returning false skips finishNow, setResult and finish, so the editor
   * stays open after the export.
   */
  open fun onExportDone(result: EditorSDKResult): Boolean {
    return true
  }

  @OnEvent(value = ["EditorSaveState.EXPORT_START_IN_BACKGROUND"])
  open fun onExportRenderingStarts() {
    // Once rendering continues in the background, the activity finishes itself.
    finish()
  }

  open fun onExportStart(stateHandler: StateHandler) {}

  /**
   * Mirrors onResume: the smart sticker provider is stopped and low-priority background encoding
   * is released. Any failure from the sticker provider is ignored.
   */
  override fun onPause() {
    super.onPause()
    try {
      stateHandler[SmartStickerConfig::class].stopProvider()
    } catch (t: NoClassDefFoundError) {
      // Ignore this Error if smart stickers missing
    } catch (t: Exception) {
      // Ignore any exception if Smart Sticker crashed
    }
    RoxSaveOperation.releaseLowPriorityBackgroundEncoding()
    OrientationSensor.getInstance().stop()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  /**
   * The runnable is invoked right away. It builds the result with EXPORT_DONE or
   * DONE_WITHOUT_EXPORT and calls onExportDone off the main thread. Progress notification,
   * setResult and finish are then posted to the main thread.
   */
  open fun onResultReady(inputUri: Uri?, resultUri: Uri?, hasExported: Boolean) {

    object : ThreadUtils.SequencedThreadRunnable(System.identityHashCode(null).toString() + "OnResultSaving") {
      override fun run() {
        val result = EditorSDKResult.Builder(if (hasExported)
          EditorSDKResult.Status.EXPORT_DONE
        else
          EditorSDKResult.Status.DONE_WITHOUT_EXPORT)
        result.setSettingsList(stateHandler.createSettingsListDump())
        result.setSourceUri(inputUri)
        result.setResultUri(resultUri)

        val exportDone = onExportDone(result.result)
        if (exportDone) {
          stateHandler[EditorShowState::class].finishNow()
        }

        ThreadUtils.postToMainThread {
          stateHandler[ProgressState::class].notifyExportFinish()
          if (exportDone) {
            setResult(result)
            finish()
          }
        }
      }
    }()
  }

  override fun onResume() {
    super.onResume()
    RoxSaveOperation.acquireLowPriorityBackgroundEncoding()
    try {
      stateHandler[SmartStickerConfig::class].startProvider()
    } catch (t: NoClassDefFoundError) {
      // Ignore this Error if smart stickers missing
    } catch (t: Exception) {
      // Ignore any exception if Smart Sticker crashed
    }
  }

  /**
   * The screen orientation is locked so that the activity is not recreated while the export runs;
   * exportUriError restores it.
   */
  @OnEvent(value = ["UiStateMenu.SAVE_CLICKED"])
  open fun onSaveClicked() {
    try {
      if (checkIfExportCanStart()) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        ThreadUtils.getWorker().addTask(startExportRunnable)
      }
    } catch (e: NoClassDefFoundError) {
    }
  }

  @OnEvent(value = ["LoadState.IS_READY"])
  open fun onSourceInfoReady() {
    // Passing true makes dismissing the too-short popup close the editor, since the source itself
    // cannot be used.
    showContentToShortError(true)
  }

  @OnEvent(value = ["EditorShowState.IMAGE_RECT", "UiStateMenu.LEAVE_TOOL"])
  open fun openForceTool() {
    if (stateHandler[UiConfigMainMenu::class].isInSingleToolMode()) {
      return
    }
    initialTools
      .getOrNull(initialToolRound)
      ?.also {
        menuState.openMainTool(it)
        initialToolRound++
      }
  }

  open fun setResult(result: EditorSDKResult.Builder) {
    // With a broadcast action, the result intent is sent as a broadcast guarded by
    // resultBroadcastPermission. Otherwise CANCELED maps to RESULT_CANCELED, both done statuses
    // map to RESULT_OK, and any other status sets nothing.
    if (resultBroadcastAction != null) {
      val intent = result.intent
      intent.action = resultBroadcastAction
      sendBroadcast(intent, resultBroadcastPermission)

    } else {
      when (result.status) {
        EditorSDKResult.Status.CANCELED -> setResult(Activity.RESULT_CANCELED, result.intent)

        EditorSDKResult.Status.DONE_WITHOUT_EXPORT,
        EditorSDKResult.Status.EXPORT_DONE -> setResult(Activity.RESULT_OK, result.intent)

        else -> {}
      }
    }
  }

  @OnEvent(value = ["UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE"], doInitCall = false)
  open fun setScreenOrientation() {

    // On the first call, the orientation requested by the manifest is stored. If the manifest
    // fixes an orientation and the settings mode is not MANIFEST, the two must match: a portrait
    // manifest with a landscape mode throws.
    val orientationConfig = stateHandler[UIConfigScreenOrientation::class]
    val mode = orientationConfig.mode

    if (orientationConfig.manifestValue == null) {
      orientationConfig.manifestValue = requestedOrientation
      @Suppress("SENSELESS_COMPARISON")
      if (orientationConfig.manifestValue == null || orientationConfig.manifestValue != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
        if (mode != UIConfigScreenOrientation.Mode.MANIFEST) {
          if (mode.activityInfoId != orientationConfig.manifestValue) {
            throw RuntimeException("You have specified an orientation in the manifest, that differs the value in the settings. Please remove the orientation from the manifest")
          }
        }
      }
    }

    // In MANIFEST mode the stored manifest value is used; otherwise the mode's own activity
    // constant is used. The value is only assigned when it differs from the current one.
    val value = if (mode == UIConfigScreenOrientation.Mode.MANIFEST)
      orientationConfig.manifestValue ?: requestedOrientation
    else
      mode.activityInfoId

    if (value != requestedOrientation) {
      requestedOrientation = value
    }
  }

  /**
   * Returns true only when it showed the error popup. That requires VESDK, a supported source, a
   * video shorter than the minimum, and no composition feature that allows adding clips. A missing
   * composition class counts as no composition.
   */
  open fun showContentToShortError(closeEditor: Boolean): Boolean {
    if (product == IMGLYProduct.VESDK) {

      if (!stateHandler[LoadState::class].isSourceTypeUnsupported) {
        val trimSettings = stateHandler[TrimSettings::class]

        if (stateHandler[VideoState::class].durationInNano < trimSettings.minimalVideoLengthInNanoseconds) {

          val hasComposition = try {
            stateHandler[UiConfigComposition::class].run {
              stateHandler.hasFeature(Feature.COMPOSITION) && allowAddVideoClips
            }
          } catch (t: NoClassDefFoundError) {
            false
          }

          if (!hasComposition) {
            ErrorPopupView(this)
              .setListener { result ->
                if (result && closeEditor) {
                  closeEditor()
                }
              }.show(
                getString(R.string.pesdk_editor_title_videoTooShortAlert),
                getString(
                  R.string.pesdk_editor_text_videoTooShortAlert,
                  TimeUtils.convertDurationInText(
                    trimSettings.minimalVideoLengthInNanoseconds,
                    TimeUnit.NANOSECONDS
                  )
                ),
                rootView
              )

            return true
          }
        }
      }
    }
    return false
  }

  @OnEvent(
    value = [
      "LoadState.SOURCE_IS_BROKEN",
      "LoadState.SOURCE_IS_UNSUPPORTED"])
  /**
   * A broken or unsupported source gets an error popup, and confirming it closes the editor with a
   * canceled result.
   */
  open fun showLoadingErrorDialogIfNecessary() {
    ErrorPopupView(this)
      .setListener { result ->
        if (result) {
          closeEditor()
        }
      }.show(
        getString(R.string.pesdk_editor_title_somethingWentWrongAlert),
        getString(R.string.pesdk_editor_text_somethingWentWrongAlert),
        rootView
      )
  }

  internal fun internalStartExport(saveState: EditorSaveState, needExport: Boolean) {
    // The render dispatcher is always started. Marking progress and saving the result happen only
    // when needExport is true, and that path then reports through onResultReady with hasExported
    // true.
    RenderServiceDispatcher.startExport(this, stateHandler, resultBroadcastAction, resultBroadcastPermission)
    if (needExport) {
      stateHandler[ProgressState::class].notifyExportStart()
      saveState.saveResult(this) { _, inputUri, resultUri ->
        onResultReady(inputUri, resultUri, true)
      }
    }
  }
}
