/*
 * Shows a Compose camera screen that asks for camera permission, then a preview with a shutter
 * button and, optionally, a lens switch. CameraCapture tracks the permission result and composes
 * InBox only once it is granted. A refusal or a rationale denial is reported through
 * isBackPressed(true). InBox keeps the preview and capture use cases in remembered state and binds
 * them to the lifecycle owner in a LaunchedEffect keyed on the chosen lens. A capturing flag
 * guards each photo coroutine, and an optional orientation listener keeps the capture rotation in
 * step with the device.
 */
package app.camera

import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import androidx.activity.compose.BackHandler
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.IconButton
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
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import java.io.File
import timber.log.Timber
import kotlinx.coroutines.launch
import ui.permission.CameraPermission

@Composable
fun CameraCapture(
    showPreview:Boolean,
    isBackPressed: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    permissionRequired: Boolean = true,
    lensFacing: Int = CameraSelector.LENS_FACING_FRONT,
    orientationListener: Boolean = false,
    useHighResolution: Boolean = false,
    onImageFile: (File?) -> Unit = { },
) {
    // Starts false, so no camera content is composed until CameraPermission reports a grant
    // through the callback below.
    val permissionGranted = remember { mutableStateOf(false) }
    if (!permissionRequired) {
        // Back navigation reports that no image was taken
        BackHandler { onImageFile(null) }
    }
    // Stores the result; a refusal also reports a back press so the caller can leave the screen.
    val onPermissionGranted = { userSelectedGranted: Boolean ->
        permissionGranted.value = userSelectedGranted
        Timber.d("AskSinglePermission onPermissionGranted CameraCapture")
        if (!userSelectedGranted) isBackPressed(true)
    }
    val launchPopUpPermissionRequest = {
        isBackPressed(true)
    }
    // A refusal and the rationale path both end in isBackPressed(true); only a grant leads on to
    // InBox.
    CameraPermission(
        onPermissionGranted = onPermissionGranted,
        onRationalDenied = launchPopUpPermissionRequest
    )
    // InBox takes a callback on a non-null File, and the nullable callback fits it because a
    // (File?) -> Unit accepts every File.
    if (permissionGranted.value) {
        InBox(
            showExtra=showPreview,
            lensFacing = lensFacing,
            orientationListener = orientationListener,
            useHighResolution = useHighResolution,
            modifier = modifier,
            onImageFile = onImageFile,
        )
    }
}

@Composable
fun InBox(
    showExtra:Boolean,
    lensFacing: Int,
    orientationListener: Boolean,
    useHighResolution: Boolean,
    modifier: Modifier = Modifier,
    onImageFile: (File) -> Unit = { },
) {
    // Set while a capture coroutine runs, so further shutter taps are ignored until that coroutine
    // finishes.
    val isCapturingState = remember { mutableStateOf(false) }
    val context = LocalContext.current
    Box(modifier = modifier) {
        val lifecycleOwner = LocalLifecycleOwner.current
        val coroutineScope = rememberCoroutineScope()
        val previewUseCase = remember { mutableStateOf<UseCase>(Preview.Builder().build()) }
        // remember has no keys, so useHighResolution is read only on the first composition, and
        // toggling it later keeps the first ImageCapture. With the flag set, the target is the
        // portrait size 1080 by 1920.
        val imageCapture = remember {
            val builder = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            if (useHighResolution) {
                builder.setTargetResolution(Size(1080, 1920))
            }
            mutableStateOf(builder.build())
        }
        val orientationEventListener = remember(context) { object : OrientationEventListener(context) {
            /**
             * A reading of 90 degrees falls in 45..134 and gives ROTATION_270. Readings of 315 and
             * up, below 45, or ORIENTATION_UNKNOWN (-1, when the device lies flat) all give
             * ROTATION_0.
             */
            override fun onOrientationChanged(orientation: Int) {
                // Map the device orientation in degrees to the capture target rotation
                val rotation = when (orientation) {
                    in 45..134 -> Surface.ROTATION_270
                    in 135..224 -> Surface.ROTATION_180
                    in 225..314 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                imageCapture.value.targetRotation = rotation
            }
        } }
        // Keyed on the flag, so flipping it reruns the effect; onDispose disables the listener
        // first, and again when InBox leaves composition.
        DisposableEffect(orientationEventListener, orientationListener) {
            if (orientationListener) {
                orientationEventListener.enable()
            } else {
                orientationEventListener.disable()
            }
            onDispose { orientationEventListener.disable() }
        }
        // Only the first lensFacing value is used; after that the lens changes only through the
        // switch button.
        val lens = remember { mutableStateOf(lensFacing) }
        // Rebuilt from the current lens on each recomposition; the LaunchedEffect below uses the
        // selector from the composition that launched it.
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lens.value).build()
        Box (modifier = Modifier) {
            // The use case handed back here replaces the placeholder Preview in state, and the
            // binding below reads previewUseCase.value when it runs.
            showCameraPreview(
                modifier = Modifier.fillMaxSize(),
                onPreviewReady = { previewUseCase.value = it }
            )
            Column(
                modifier = Modifier.align(Alignment.BottomCenter)
            ) {
                ConstraintLayout {
                    val (shutterButton, switchButton) = createRefs()
                    IconButton(
                        onClick = {
                            if (!isCapturingState.value) {
                                isCapturingState.value = true
                                // The finally block resets the flag even if the capture throws or
                                // the scope is cancelled, so the shutter cannot stay locked.
                                coroutineScope.launch {
                                    try {
                                        CameraCaptureCoroutine(onImageFile, context, imageCapture)
                                    } finally {
                                        isCapturingState.value = false
                                    }
                                }
                            }
                        },
                        modifier = Modifier.size(72.dp).constrainAs(shutterButton) {
                            // Linking all four sides to the parent centres the shutter in the
                            // layout.
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        },
                        content = { CameraVideoComposables.shutterIcon() },
                    )
                    // The switch button appears only with showExtra, which the caller passes as
                    // showPreview.
                    if (showExtra) {
                        IconButton(
                            onClick = { coroutineScope.launch { LensToggleCoroutine(lens) } },
                            modifier = Modifier.wrapContentSize().constrainAs(switchButton) {
                                top.linkTo(parent.top)
                                // The switch button sits 40 dp after the shutter's end and stays
                                // vertically centred.
                                start.linkTo(shutterButton.end, margin = 40.dp)
                                end.linkTo(parent.end)
                                bottom.linkTo(parent.bottom)
                            },
                            content = { CameraVideoComposables.switchIcon() },
                        )
                    }
                }
                // Leaves 48 dp between the buttons and the bottom edge of the box.
                Spacer(modifier = Modifier.height(48.dp))
            }
        }
        // Reruns whenever lens.value changes. unbindAll comes first because the same Preview and
        // ImageCapture objects are bound again with the new selector.
        LaunchedEffect(lens.value) {
            val cameraProvider = context.awaitCameraProvider()
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                previewUseCase.value,
                imageCapture.value
            )
        }
    }
}
