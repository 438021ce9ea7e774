/*
 * Coordinates the export of an edited result: it picks the export format, prepares the output Uri
 * for the configured output type, runs the export and reports completion through events and a
 * result callback. A prepare method (prepareOutputUri or prepareOutputHeadless) is called first;
 * it clears the cached format and Uri. When a preview display exists, saveResult hands the export
 * to that display and keeps the callback for notifyExportDone. Otherwise it renders headlessly in
 * a GL context until isInExportMode turns false. The flag, outputUri, the cached format and the
 * pending callback are the state these methods share.
 */
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import ly.img.android.IMGLY
import ly.img.android.IMGLYProduct
import ly.img.android.R
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.RoxOperator
import ly.img.android.pesdk.backend.operator.rox.saver.AbstractRoxSaver
import ly.img.android.pesdk.utils.ResourceUtils
import ly.img.android.pesdk.utils.StorageUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.Trace

/**
 * State witch takes care about how to save and store the finished result.
 * This also contains the created [Uri]-results.
 *
 * Notice: This should only contain data related to the saving and output of the result.
 */
class EditorSaveState : ImglyState() {

  /**
   * Volatile so that the headless render loop in saveResult sees a false written from another
   * thread, for example by notifyExportDone.
   */
  @Volatile
  var isInExportMode = false
  /**
   * Set only on the preview-display path of saveResult; notifyExportDone invokes it once on the
   * main thread and then clears it.
   */
  private var onResultSaved: OnResultSaved? = null
  /**
   * Cache filled by determineExportFormat and cleared by reset.
   */
  private var determinedExportFormat: ExportFormat? = null

  /**
   * Determine which export format should be used for the current export progress.
   * The result is cached until [reset] is called.
   */
  fun determineExportFormat(): ExportFormat {
    // A cached result takes precedence over the value in SaveSettings, so later settings changes
    // have no effect until reset.
    var exportFormat = determinedExportFormat
    if (exportFormat == null) {
      exportFormat = getStateModel(SaveSettings::class).exportFormat
    }

    // AUTO is resolved from the source. For example, a GIF image becomes IMAGE_PNG, an unknown
    // image format becomes IMAGE_JPEG, and any non-image source becomes VIDEO_MP4.
    if (exportFormat == ExportFormat.AUTO) {
      val loadState = getStateModel(LoadState::class.java)
      if (loadState.sourceType == ly.img.android.pesdk.backend.model.state.LoadState.SourceType.IMAGE) {
        when (loadState.imageSource?.imageFormat
          ?: ImageFileFormat.UNSUPPORTED) {
          ImageFileFormat.JPEG -> exportFormat = ExportFormat.IMAGE_JPEG
          ImageFileFormat.PNG -> exportFormat = ExportFormat.IMAGE_PNG
          ImageFileFormat.GIF -> exportFormat = ExportFormat.IMAGE_PNG
          else -> {
            exportFormat = ExportFormat.IMAGE_JPEG
          }
        }
      } else {
        exportFormat = ExportFormat.VIDEO_MP4
      }

      // Transparent output forces IMAGE_PNG even for a video source, because this check runs after
      // the source-based choice.
      if (getStateModel(EditorShowState::class).outputWithTransparency()) {
        exportFormat = ExportFormat.IMAGE_PNG
      }
    }

    determinedExportFormat = exportFormat
    return exportFormat
  }

  /**
   * Combines checks with a non-short-circuit or, so every listed model is queried even after a
   * match. VideoCompositionSettings counts only for VESDK, and TrimSettings counts only when
   * excludeTrim is false.
   */
  fun hasOperations(excludeTrim: Boolean): Boolean {
    var hasOperation = false
    hasOperation = hasOperation or hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.TransformSettings")
    hasOperation = hasOperation or hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.FilterSettings")
    hasOperation = hasOperation or hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.FocusSettings")
    hasOperation = hasOperation or hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings")
    hasOperation = hasOperation or hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.AudioOverlaySettings")
    hasOperation = hasOperation or hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings")
    if (product === IMGLYProduct.VESDK) {
      hasOperation = hasOperation or hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.VideoCompositionSettings")
    }
    if (!excludeTrim) {
      hasOperation = hasOperation or hasModelNonDefaultValue("ly.img.android.pesdk.backend.model.state.TrimSettings")
    }
    hasOperation = hasOperation or hasModelNonDefaultValue(LayerListSettings::class.java)


    return hasOperation
  }

  /**
   * Notify that the export started by [saveResult] has finished.
   */
  fun notifyExportDone() {
    if (onResultSaved != null) {
      // Input and output Uris are read now, before posting, so the main-thread callback gets the
      // values current at completion.
      val inputUri = getStateModel(LoadSettings::class.java).source
      val outputUri = outputUri

      val finalStateHandler = settingsHandler
      ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadRunnable() {
        override fun run() {
          onResultSaved?.resultSaved(finalStateHandler, inputUri, outputUri)
          onResultSaved = null
        }
      })
    }
    // Clearing the flag ends the do-while render loop of a headless saveResult.
    isInExportMode = false
    val resultUri = outputUri
    val saveSettings = getStateModel(SaveSettings::class)
    // A gallery Uri is finalized only for GALLERY_URI output and only when a Uri was actually
    // prepared.
    if (saveSettings.outputType == OutputType.GALLERY_URI && resultUri != null) {
      StorageUtils.setGalleryUriDone(resultUri)
    }
    dispatchEvent(Event.EXPORT_DONE)
  }

  /**
   * EXPORT_START is dispatched before EXPORT_START_IN_BACKGROUND, so listeners of the general
   * event see it first.
   */
  fun notifyExportStartedInBackground() {
    isInExportMode = true
    dispatchEvent(Event.EXPORT_START)
    dispatchEvent(Event.EXPORT_START_IN_BACKGROUND)
  }

  /**
   * Assigned by the prepare methods, cleared by reset, and read when the export completes.
   */
  var outputUri: Uri? = null

  /**
   * Prepares the output [Uri] without an [Activity].
   */
  @Throws(IOException::class)
  fun prepareOutputHeadless() {
    // Resets the cached format so determineExportFormat reads the current SaveSettings again. An
    // IOException from temp-file creation propagates to the caller.
    reset()
    val saveSettings = getStateModel(SaveSettings::class)
    when (saveSettings.outputType) {
      OutputType.TEMP -> outputUri = Uri.fromFile(File.createTempFile("imgly_", determineExportFormat().fileExtension))
      OutputType.USER_URI -> {
        outputUri = saveSettings.outputUri
      }
      OutputType.GALLERY_URI -> {
        // A null output folder becomes an empty string, and a null output name falls back to the
        // current time in milliseconds before conversion by convertFileName.
        outputUri = StorageUtils.generateGalleryUri(
          IMGLY.appContext,
          determineExportFormat(),
          saveSettings.outputFolder ?: "",
          SaveSettings.convertFileName.invoke(saveSettings.outputName ?: System.currentTimeMillis().toString())
        )
      }
      else -> {
        // nop
      }
    }
  }

  /**
   * Tries to create a [Uri] for the given output type.
   */
  fun prepareOutputUri(
    activity: Activity,
    onError: () -> Unit = {},
    onSuccess: () -> Unit,
  ) {
    // Other output types leave outputUri null and invoke neither onSuccess nor onError.
    reset()
    val saveSettings = getStateModel(SaveSettings::class)
    when (saveSettings.outputType) {
      OutputType.TEMP -> {
        val fileSuffix = determineExportFormat().fileExtension
        try {
          // If file creation throws, onError runs instead of onSuccess.
          outputUri = Uri.fromFile(File.createTempFile("imgly_", fileSuffix))
          onSuccess.invoke()
        } catch (e: IOException) {
          e.printStackTrace()
          onError.invoke()
        }
      }
      OutputType.USER_URI -> {
        outputUri = saveSettings.outputUri
        onSuccess.invoke()
      }
      OutputType.GALLERY_URI -> {
        // The Uri arrives through the trailing lambda; a null result routes to onError, and a
        // non-null one to onSuccess.
        StorageUtils.generateGalleryUri(
          activity,
          determineExportFormat(),
          saveSettings.outputFolder ?: "",
          SaveSettings.convertFileName.invoke(saveSettings.outputName ?: System.currentTimeMillis().toString())
        ) {
          outputUri = it
          if (outputUri == null) {
            onError.invoke()
          } else {
            onSuccess.invoke()
          }
        }
      }
      else -> {
        // nop
      }
    }
  }

  fun reset() {
    outputUri = null
    determinedExportFormat = null
  }

  /**
   * Both short overloads delegate to the three-argument version without a progress listener.
   */
  fun saveResult(callback: OnResultSaved) {
    return saveResult(IMGLY.appContext, callback, null)
  }

  fun saveResult(context: Context? = IMGLY.appContext, callback: (StateHandler, Uri?, Uri?) -> Unit) {
    return saveResult(context, object : OnResultSaved {
      override fun resultSaved(stateHandler: StateHandler, inputPath: Uri?, outputPath: Uri?) {
        callback.invoke(stateHandler, inputPath, outputPath)
      }
    }, null)
  }

  /**
   * Starts the export with the current settings.
   */
  fun saveResult(
    context: Context?,
    callback: OnResultSaved,
    onResultSaveProgress: ProgressState.OnResultSaveProgress?,
  ) {
    // The export flag is set and EXPORT_START is sent before either export path is chosen.
    isInExportMode = true
    dispatchEvent(Event.EXPORT_START)
    val previewDisplay = getStateModel(EditorShowState::class.java).currentPreviewDisplay

    // With a preview display, the display drives the export, and completion reaches the callback
    // through notifyExportDone.
    if (previewDisplay != null) {
      onResultSaved = callback
      if (onResultSaveProgress != null) {
        (getStateModel(ProgressState::class.java)).onResultSaveProgressCallback = onResultSaveProgress
      }
      previewDisplay.startExport()
    } else {
      // The headless path calls the callback itself, so no pending callback is left for
      // notifyExportDone to repeat.
      onResultSaved = null
      ThreadUtils.acquireGlRender() // Released again after the result callback has run
      GlObject.runWithGlContext(Runnable {
        // Reuses the existing settings handler when there is one; otherwise it builds a new one
        // from the settings holder, which must be a SettingsList.
        val stateHandler = settingsHandler ?: StateHandler(context, (settingsHolder as SettingsList))
        stateHandler[LoadState::class].loadSourceInfo()
        stateHandler[EditorShowState::class].setPreviewSize(0, 0, 1000, 1000)

        val roxOperator = RoxOperator(stateHandler, true)
        // Operations come from the resource-defined export stack returned by
        // getExportOperatorClasses.
        roxOperator.setExportOperations(*getExportOperatorClasses())

        if (onResultSaveProgress != null) {
          stateHandler[ProgressState::class].onResultSaveProgressCallback = onResultSaveProgress
        }

        stateHandler[ProgressState::class].notifyExportStart()
        Trace.out("Renderer", "start rendering")
        // The do-while always renders at least one frame and keeps rendering while isInExportMode
        // is true.
        do {
          Trace.out("Renderer", "render frame")
          roxOperator.render(false)
          Trace.out("Renderer", "after render frame")
        } while (isInExportMode)
        Trace.out("Renderer", "render done")
        val inputUri = stateHandler[LoadSettings::class].source
        // Read after the loop so the callback gets the Uri as it stands when rendering stops.
        val outputUri = outputUri
        ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadRunnable() {
          override fun run() {
            callback.resultSaved(stateHandler, inputUri, outputUri)
            // Releases the GL render lock taken before runWithGlContext, and does so only after
            // the callback has returned.
            ThreadUtils.saveReleaseGlRender()
          }
        })
      })
    }
  }

  interface OnResultSaved {
    fun resultSaved(stateHandler: StateHandler, inputPath: Uri?, outputPath: Uri?)
  }

  /**
   * Each event name is the class prefix plus the event, for example "EditorSaveState.EXPORT_DONE".
   */
  @ImglyEvents
  object Event {
    private const val CLASS = "EditorSaveState"

    const val EXPORT_START = "$CLASS.EXPORT_START"

    const val EXPORT_DONE = "$CLASS.EXPORT_DONE"

    const val EXPORT_START_IN_BACKGROUND = "$CLASS.EXPORT_START_IN_BACKGROUND"
  }

  /**
   * Collects all operation that are used during the export
   */
  fun getExportOperatorClasses(): Array<Class<out RoxOperation>> {
    // Loads the operation classes listed under the resource array, resolving nested arrays
    // recursively, typed as RoxOperation subclasses.
    return ResourceUtils.recursiveClassArrayLoad(
      R.array.imgly_operator_export_stack,
      RoxOperation::class.java
    )
  }

  var currentSaver: AbstractRoxSaver? = null

}
