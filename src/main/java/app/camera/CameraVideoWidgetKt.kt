/*
 * Records a short video (front camera by default) once camera permission is granted and passes the
 * file's URI back through a callback. CameraVideoWidget asks for permission and shows InVideoBox
 * only after a grant; a denial is reported as onPermissionResult(true). InVideoBox binds a Preview
 * and a VideoCapture to the lifecycle. The first shutter click starts recording into the cache
 * directory and starts a CountDownTimer whose finish stops the recording, so the later Finalize
 * event delivers the URI. The remaining composables draw the overlays, the shutter button, the
 * focus icon and the rounded-up countdown digits.
 */
package app.camera

import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.io.File
import app.feed.mediapost.ControlsContainer
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.launch
import androidx.activity.compose.BackHandler
import androidx.compose.material.IconButton
import app.profile.ShadedContainer as OverlayContainer
import ui.permission.CameraPermission
import timber.log.Timber
import world.eve.coto.R
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

@Composable
fun CameraVideoWidget(
    modifier: Modifier = Modifier,
    cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA,
    isEnabled: Boolean = true,
    timerDurationMs: Long = 5000L,
    onPermissionResult: (serveAlternative: Boolean) -> Unit = {},
    onUriResult: (Uri?) -> Unit = {},
) {
    // Held only for this composition, so the permission request runs again if the widget leaves
    // and re-enters composition. Once true, it stays true while the widget is shown.
    val isPermissionGranted = remember { mutableStateOf(false) }
    // While disabled, a back press reports null instead of a URI.
    if (!isEnabled) {
        BackHandler { onUriResult(null) }
    }
    Timber.d("AskSinglePermission CameraVideoWidget Recomposing")

    if (isPermissionGranted.value) {
        Timber.d("AskSinglePermission isPermissionGranted")
        InVideoBox(
            cameraSelector,
            timerDurationMs,
            context = LocalContext.current,
            lifecycleOwner = LocalLifecycleOwner.current,
            modifier = modifier,
            onUriResult = onUriResult,
        )
    } else {
        val explanation =
            stringResource(R.string.camera_revalidation_permission_request)
        // Keyed on the state and callback so the same lambda instance is reused across
        // recompositions unless the callback changes.
        val onPermissionGranted = remember(isPermissionGranted, onPermissionResult) {
            { isGranted: Boolean ->
                Timber.d("AskSinglePermission onPermissionGranted CameraVideoWidget")
                isPermissionGranted.value = isGranted
                // A denial is reported as true, the same value the rationale-denied path sends.
                if (!isGranted) {
                    onPermissionResult(true)
                }
            }
        }
        val onRequestAlternative = remember(onPermissionResult) {
            {
                onPermissionResult(true)
            }
        }
        CameraPermission(
            onPermissionGranted = onPermissionGranted,
            onRationalDenied = onRequestAlternative,
            rationaleMessage = explanation,
        )
    }
}

@Composable
fun InVideoBox(
    cameraSelector: CameraSelector,
    timerDurationMs: Long,
    context: Context,
    lifecycleOwner: LifecycleOwner,
    modifier: Modifier = Modifier,
    onUriResult: (Uri) -> Unit = {}
) {
    // Used as the key for the remembered timer below, so a new timerDurationMs builds a fresh
    // CountDownTimer.
    var timer = timerDurationMs
    // Set true only in onFinish and false on dispose, so a Finalize event passes the URI on only
    // after the countdown has ended.
    var isRecording = remember {
        mutableStateOf(false)
    }
    // A one-shot guard that is never reset, so only the first shutter click starts a recording and
    // later clicks do nothing.
    var isRecordingAllowed = remember {
        mutableStateOf(false)
    }
    // Starts at the full duration, so before the first tick a 5000 ms timer shows 5.
    var timerValue = remember {
        mutableStateOf(timerDurationMs)
    }

    var currentUri = remember {
        mutableStateOf(Uri.EMPTY)
    }
    var stateHandle = remember {
        mutableStateOf<VideoRecordEvent?>(null)
    }
    var recordingHandle = remember {
        mutableStateOf<Recording?>(null)
    }
    var selectedCamera = remember {
        // Starts as a plain Preview so the camera can be bound before showCameraPreview supplies
        // its own use case.
        mutableStateOf<UseCase>(Preview.Builder().build())
    }
    // Recording counts as active once the last event reports recorded time
    val isRecordingActive = remember(stateHandle.value) {
        mutableStateOf((stateHandle.value?.recordingStats?.recordedDurationNanos ?: 0L) > 0L)
    }

    val coroutineScope = rememberCoroutineScope()
    // This is kept across recompositions and ticks once per 1000 ms. onFinish stops the
    // recording, and currentUri is passed on once the Finalize event arrives.
    var countdownTimer = remember(timer) {
        object : CountDownTimer(timer, 1000) {
            override fun onFinish() {
                isRecording.value = true
                recordingHandle.value?.stop()
                coroutineScope.launch {
                    context.shutdownCamera()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                timerValue.value = millisUntilFinished
            }
        }
    }
    // When the timer instance changes or the box leaves composition, the old countdown is
    // cancelled and any recording is stopped. Because isRecording is cleared first, the Finalize
    // that follows does not call onUriResult.
    DisposableEffect(countdownTimer) {
        onDispose {
            countdownTimer.cancel()
            isRecording.value = false
            recordingHandle.value?.stop()
        }
    }
    // Remembered without keys, so videoCapture keeps one Recorder for the life of the box. The
    // selector asks for HD, then a lower quality, then a higher one if no lower one exists.
    val recorder = remember {
        Recorder.Builder()
            .setQualitySelector(
                QualitySelector.from(Quality.HD, FallbackStrategy.lowerQualityOrHigherThan(Quality.HD))
            )
            .build()
    }
    val videoCapture = remember(recorder) { VideoCapture.withOutput(recorder) }
    // Rebind camera when selectedCamera is changed
    LaunchedEffect(selectedCamera.value) {
        val cameraProvider = context.awaitCameraProvider()
        // Unbinding first drops the previous Preview use case, so only the current one is bound
        // next to videoCapture.
        cameraProvider.unbindAll()
        // Binding is skipped when the owner is already destroyed, for example when the effect runs
        // late during teardown.
        if (lifecycleOwner.lifecycle.currentState !== Lifecycle.State.DESTROYED) {
            cameraProvider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                videoCapture,
                selectedCamera.value,
            )
        }
    }

    ConstraintLayout(modifier = modifier) {

        val (overlayRef, recordIndicator, focusRef) = createRefs()
        // Not constrained, so it sits at the layout's origin under the overlays.
        showCameraPreview(
            modifier = Modifier.fillMaxWidth(),
            onPreviewReady = { newSelector ->
                selectedCamera.value = newSelector // Update selected camera
            },
        )
        loadingOverlay(
            modifier = Modifier.constrainAs(overlayRef) {
                absoluteLeft.linkTo(parent.absoluteLeft)
            },
        )
        recordingIndicator(
            timerValue.value,
            isRecordingActive.value,
            modifier = Modifier.constrainAs(recordIndicator) {
                end.linkTo(parent.end)
            },
            onClick = {
                Timber.i("shutter button clicked, ${isRecordingAllowed.value}")
                if (!isRecordingAllowed.value) {
                    isRecordingAllowed.value = true
                    val file = runCatching {
                        // Every recording writes to the same cache path, so a new recording
                        // overwrites the previous file.
                        File(context.cacheDir.path + "/verify.mp4")
                    }.getOrElse { Uri.EMPTY.toFile() }
                    val recording = videoCapture.output
                        .prepareRecording(context, FileOutputOptions.Builder(file).build())
                        .start(ContextCompat.getMainExecutor(context)) { event ->
                            stateHandle.value = event
                            // The URI is always stored, but it is passed on only if the timer has
                            // already finished.
                            if (event is VideoRecordEvent.Finalize) {
                                currentUri.value = event.outputResults.outputUri
                                if (isRecording.value) {
                                    onUriResult(currentUri.value)
                                }
                            }
                        }
                    recordingHandle.value = recording
                    // With a zero or negative duration no countdown starts, so the recording runs
                    // until the box is disposed and no URI is delivered.
                    if (timerDurationMs > 0L) {
                        if (isRecording.value) {
                            Timber.i("stopRecording")
                            recording.stop()
                            countdownTimer.cancel()
                        }
                        countdownTimer.start()
                    }
                }
            },
        )
        focusIcon(
            modifier = Modifier.fillMaxWidth(1f).padding(16.dp).constrainAs(focusRef) {
                absoluteLeft.linkTo(overlayRef.end)
                end.linkTo(recordIndicator.absoluteLeft)
            }
        )
    }
}

@Composable
internal fun timerText(
    seconds: Int,
    modifier: Modifier = Modifier,
) {
    Text(
        seconds.toString(),
        modifier = modifier,
        color = LocalEveColors.current.textPrimary,
        textAlign = TextAlign.Center,
        style = LocalTypography.current.caption,
    )
}

/**
 * Wraps the shutter button in timerOverlay, so the countdown digits appear over the button only
 * after the recording reports recorded time.
 */
@Composable
internal fun recordingIndicator(
    timerValue: Long,
    isRecording: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    ControlsContainer(
        modifier.fillMaxSize()
    ) {
        timerOverlay(timerValue, isRecording) {
            IconButton(onClick = onClick, modifier = Modifier.padding(16.dp)) { CameraVideoComposables.shutterIcon() }
        }
    }
}

@Composable
fun loadingOverlay(modifier: Modifier = Modifier) {
    OverlayContainer(
        modifier.fillMaxSize()
    ) {
        CameraSafetyComposables.safetyMessage()
    }
}

@Composable
internal fun focusIcon(
    modifier: Modifier = Modifier
) {
    // The empty description gives the icon no accessibility label.
    Image(
        painter = painterResource(id = R.drawable.ic_camera_focus),
        contentDescription = "",
        modifier = modifier
    )
}

// Overlay composable with timerText
@Composable
fun timerOverlay(
    timerValue: Long,
    isRunning: Boolean, modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    // The digits are hidden both before recording starts and once the countdown reaches zero.
    val hasTimeLeft = timerValue > 0L
    // Shows the count rounded up, so it never shows 0 while visible. For example, 4200 ms gives 5,
    // 5000 ms gives 5, and 999 ms gives 1.
    val seconds = (timerValue + 999L).toDuration(DurationUnit.MILLISECONDS).inWholeSeconds.toInt()
    // The modifier applies only in the running branch. Otherwise the content is drawn without the
    // Box.
    when (isRunning && hasTimeLeft) {
        true -> {
            Box(
                modifier = modifier,
                contentAlignment = Alignment.Center,
            ) {
                content()
                timerText(seconds = seconds)
            }
        }

        false -> content()
    }
}
