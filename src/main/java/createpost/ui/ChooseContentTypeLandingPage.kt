/*
 * Shows a create-post screen where the user picks an image, video or article post, then sends each
 * pick to its capture flow. The screen arguments are written into the view model's uiState flow,
 * which the screen collects and redraws from. ChooseContentTypeList turns the offered content
 * types into tappable ContentTypeOption cards, and their clicks come back to the landing page. An
 * image pick first shows a media permission prompt and then the media picker, which replaces the
 * whole screen. A video pick opens the video editor's camera activity through an activity-result
 * launcher, and picked media, recordings and errors all go to the view model.
 */
package createpost.ui

import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fenriro.sdk.cameraui.data.PipConfig
import com.fenriro.sdk.ve.ext.VideoEditorUtils
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.zalroria.coto.domain.models.post.ContentType
import com.zalroria.coto.features.createpost.presentation.viewmodel.ChooseContentTypeViewModelImpl
import com.zalroria.coto.features.mediapicker.MediaPickerLifeCycleAware
import com.zalroria.coto.features.video.VideoRecordContract
import com.zalroria.coto.features.video.VideoRecorder
import com.zalroria.coto.features.video.VideoResult
import app.toolbar.TopBar
import com.zalroria.coto.presentation.navigation.models.FromType
import com.zalroria.coto.presentation.permissions.MediaPermissionsLifeCycleAware
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import app.general.extensions.ScreenEvent2.ErrorStateMessage
import app.general.extensions.ScreenEvent2.NoEvent
import app.general.extensions.openAppSettings
import app.general.extensions.showToast
import kotlinx.coroutines.flow.update
import tracking.EventId
import world.eve.coto.R
import timber.log.Timber
import java.io.File

/**
 * Local flags for the permission prompt and the gallery live in remember state here, not in the
 * view model, so they are lost on a configuration change; the content type choice itself lives in
 * uiState.
 */
@Composable
fun ChooseContentTypeLandingPage(
    communityId: String,
    channelId: String,
    from: String,
    modifier: Modifier = Modifier,
    viewModel: ChooseContentTypeViewModelImpl = viewModel()
) {
    // Store the screen arguments in the UI state once
    LaunchedEffect(key1 = Unit) {
        // The Unit key runs this only when the composable enters composition, not on
        // recomposition, so new argument values passed later are ignored.
        viewModel.uiState.update {
            // The from string is matched against each FromType value; a string that matches no
            // entry falls back to CREATE_POST_HOME_TAB instead of failing.
            it.copy(
                communityId = communityId,
                channelId = channelId,
                fromType = FromType.values().firstOrNull { type -> type.value == from }
                    ?: FromType.CREATE_POST_HOME_TAB
            )
        }
    }

    // Lambdas below read state.value when they run, not when they are built, so callbacks see the
    // newest choice and flags.
    val state = viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Show pending error messages once and clear the event afterwards
    LaunchedEffect(key1 = state.value.screenEvent) {
        // The effect is keyed on the event, so it reruns each time a new event arrives; it runs
        // again after the reset to NoEvent, but the type check skips that run.
        val screenEvent = state.value.screenEvent
        if (screenEvent is ErrorStateMessage) {
            context.showToast(
                messageRes = screenEvent.messageRes,
                message = screenEvent.message
            )
            // Putting NoEvent back changes the key, so a later error equal to this one still
            // counts as a change and shows its toast.
            viewModel.uiState.update { it.copy(screenEvent = NoEvent) }
        }
    }

    var showPermissions by remember { mutableStateOf(false) }
    var showImageGallery by remember { mutableStateOf(false) }

    // Leaving composition clears the gallery flag so the picker is not left marked as open.
    DisposableEffect(Unit) {
        onDispose {
            showImageGallery = false
        }
    }

    // Maps each recording outcome: success goes to onMediaSelected with its cover path, cancel
    // shows a fixed message, and failure also passes the recorder's own message.
    val onVideoResult: (VideoResult) -> Unit = { videoResult ->
        when (videoResult) {
            is VideoResult.Success -> {
                // The raw file path is wrapped in a file-scheme Uri, so recorded video reaches the
                // same onMediaSelected entry that gallery picks use.
                val videoUri = Uri.fromFile(File(videoResult.videoPath))
                viewModel.onMediaSelected(videoUri, videoResult.coverPath)
            }

            is VideoResult.Cancelled -> {
                viewModel.showError(R.string.video_recording_cancelled, null)
            }

            is VideoResult.Failed -> {
                viewModel.showError(R.string.video_recording_failed, videoResult.message)
            }
        }
    }
    // The launcher is registered on every composition, before any click can call launch, and its
    // results come back through onVideoResult.
    val videoLauncher = rememberLauncherForActivityResult(
        contract = VideoRecordContract(),
        onResult = onVideoResult
    )
    // remember keeps one VideoRecorder, built from the first context and launcher, for as long as
    // the screen stays in composition.
    val videoRecorder = remember { VideoRecorder(context, videoLauncher) }

    // While the gallery flag is set, the picker is drawn in place of the whole column, not over
    // it.
    if (showImageGallery) {
        // Leaving the picker resets the choice to NONE and shows any message it gives back; a
        // picked Uri goes to the view model with no cover path.
        MediaPickerLifeCycleAware(
            onMediaPicked = { pickedUri: Uri ->
                viewModel.onMediaSelected(pickedUri, null)
            },
            navigateBack = { message: String? ->
                showImageGallery = false
                viewModel.selectContentType(ContentType.NONE)
                if (message != null) {
                    context.showToast(message = message)
                }
            },
            maxSelectionCount = state.value.imagePostMaxSizeInKB
        )
    } else {
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(LocalEveColors.current.background)
        ) {
            TopBar(
                title = stringResource(R.string.create_post),
                showBackButton = true,
                onBackClick = {
                    viewModel.navigateBack()
                }
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.choose_the_content_type),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = LocalEveColors.current.textPrimary,
                style = LocalTypography.current.subTitle1SemiBold
            )
            // selectContentType runs before the branch, so the stored choice is already set when
            // the permission callback checks it later.
            ChooseContentTypeList(
                chooseContentType = state.value.chooseOptionTypeList,
                onOptionClick = { contentType ->
                    viewModel.selectContentType(contentType)
                    when (contentType) {
                        // An image pick does not open the gallery directly; it raises the
                        // permission prompt first.
                        ContentType.IMAGE -> {
                            viewModel.trackEvent(EventId.CREATE_POST_IMAGE)
                            // ask for the media permissions before opening the gallery
                            showPermissions = true
                        }

                        ContentType.VIDEO -> {
                            viewModel.trackEvent(EventId.CREATE_POST_VIDEO)
                            val recorderContext = videoRecorder.context
                            // The recorder is prepared with its shared duration, folder and file
                            // name on every video pick, before the support check.
                            VideoRecorder.prepare(
                                recorderContext,
                                VideoRecorder.maxDuration,
                                VideoRecorder.outputFolder,
                                VideoRecorder.fileName
                            )
                            // If the device lacks video editor support, only a warning is logged;
                            // the user sees nothing and the stored choice stays VIDEO.
                            if (!VideoEditorUtils.isSupportsVideoEditor) {
                                Timber.w("VideoEditor isn't available. Not launching")
                            } else {
                                // The intent comes from the recorder's context, and its result
                                // reaches onVideoResult through the launcher registered above.
                                val intent = VideoCreationActivity.startFromCamera(
                                    recorderContext,
                                    PipConfig(Uri.EMPTY, false),
                                    null,
                                    null
                                )
                                Timber.i("Launching Video editor")
                                videoRecorder.launcher.launch(intent)
                            }
                        }

                        else -> {
                        }
                    }
                }
            )
            // Each result and each dismiss clears the flag, so the prompt is not shown again on
            // the next recomposition.
            if (showPermissions) {
                MediaPermissionsLifeCycleAware(
                    permissions = listOf(
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        } else {
                            Manifest.permission.READ_MEDIA_IMAGES
                        },
                        Manifest.permission.CAMERA
                    ),
                    onPermissionsResult = { granted: Boolean ->
                        showPermissions = false
                        if (granted && state.value.chooseOptionType == ContentType.IMAGE) {
                            // The gallery opens only if access was granted and IMAGE is still the
                            // stored choice; if the choice changed while the prompt was up, a
                            // grant opens nothing.
                            showImageGallery = true
                        }
                    },
                    openSettings = {
                        context.openAppSettings()
                    },
                    onDismiss = {
                        showPermissions = false
                    }
                )
            }
        }
    }
}

/**
 * Draws one card per entry in list order; NONE and any other type draw nothing, duplicate entries
 * draw duplicate cards, and an empty list leaves only the top spacer.
 */
@Composable
fun ChooseContentTypeList(
    chooseContentType: List<ContentType>,
    onOptionClick: (ContentType) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        for (contentType in chooseContentType) {
            when (contentType) {
                ContentType.IMAGE -> {
                    // Each branch passes its own constant as the type, so a card always reports
                    // the type it shows.
                    ContentTypeOption(
                        onOptionClick,
                        painterResource(R.drawable.ic_camera),
                        stringResource(R.string.take_photo),
                        ContentType.IMAGE
                    )
                }

                ContentType.VIDEO -> {
                    ContentTypeOption(
                        onOptionClick,
                        painterResource(R.drawable.ic_video),
                        stringResource(R.string.take_video),
                        ContentType.VIDEO
                    )
                }

                ContentType.TEXT -> {
                    ContentTypeOption(
                        onOptionClick,
                        painterResource(R.drawable.ic_article),
                        stringResource(R.string.add_article),
                        ContentType.TEXT
                    )
                }

                else -> {
                }
            }
        }
    }
}

/**
 * Draws one full-width card 120dp tall whose whole surface calls onOptionClick with the card's
 * type.
 */
@Composable
private fun ContentTypeOption(
    onOptionClick: (ContentType) -> Unit,
    icon: Painter,
    title: String,
    contentType: ContentType
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Spacer(modifier = Modifier.height(16.dp))
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .clickable { onOptionClick(contentType) },
            shape = LocalShapes.current.medium,
            color = LocalEveColors.current.getGrayF5F5F5()
        ) {
            Column(modifier = Modifier.wrapContentSize()) {
                // The title doubles as the icon's content description, so screen readers announce
                // the same text the card shows.
                Icon(
                    painter = icon,
                    contentDescription = title,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    tint = LocalEveColors.current.textPrimary
                )
                Text(
                    text = title,
                    modifier = Modifier.padding(top = 8.dp),
                    color = LocalEveColors.current.textPrimary,
                    style = LocalTypography.current.caption
                )
            }
        }
    }
}
