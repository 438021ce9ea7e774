/*
 * Builds the passport photo step: the user takes a photo through the view model's camera action or
 * picks one from the gallery, sees it with a delete button, and goes on with Next.
 * PassportFallbackScreen wires the view model and the back-stack entry's saved state to
 * PassportFallbackContent. That composable lays out the texts around ImageOrInstructions, which
 * shows ChoosePhotoOptions while the image path is empty and ImageContent once it is set. Gallery
 * picks become file paths through toFileUri before reaching onImageCaptured. The path held in the
 * ui state decides which instruction text shows and whether Next appears.
 */
package renratia.ui

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavBackStackEntry
import app.ui.button.ActionButton
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.zalroria.coto.features.renratia.presentation.viewmodel.PassportFallbackViewModelImpl
import components.PrimaryButton
import kotlinx.coroutines.flow.update
import permission.PermissionDialog
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import timber.log.Timber
import app.general.extensions.showToast
import app.toolbar.TopBar
import utils.RealPathUtil
import world.eve.coto.R
import java.io.File

/**
 * Shows the chosen photo at 312 by 309 dp, cropped to fill and centred in a full-width
 * ConstraintLayout, with a round white delete button near its top-right corner.
 */
@Composable
fun ImageContent(imageUrl: String, onDelete: () -> Unit) {
    ConstraintLayout(
        Modifier
            .fillMaxWidth(),
    ) {
        val (deleteButton, image) = createRefs()
        val contentScale = ContentScale.Crop
        val imageModifier = Modifier
            .width(312.dp)
            .height(309.dp)
            .constrainAs(image) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
                start.linkTo(parent.start)
            }
        // Coil loads imageUrl asynchronously, and the Image redraws when the painter's state
        // changes.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .build(),
        )
        Image(
            painter = painter,
            contentDescription = stringResource(R.string.display_passport_image),
            modifier = imageModifier,
            contentScale = contentScale,
        )
        IconButton(
            onClick = { onDelete() },
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(Color.White)
                .constrainAs(deleteButton) {
                    // The layout's height wraps the 309 dp image, so parent.top is the image's top
                    // and the button sits 16 dp in from the image's top and end edges.
                    top.linkTo(parent.top, 16.dp)
                    end.linkTo(image.end, 16.dp)
                },
        ) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = null,
            )
        }
    }
}

/**
 * Shown while no image is picked: a sample passport picture, the take-photo action button, an "or"
 * label and a gallery text button, all in one centred column.
 */
@Composable
fun ChoosePhotoOptions(
    onOpenCamera: () -> Unit,
    onOpenGallery: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Image(
            painter = painterResource(R.drawable.ic_passport_sample),
            contentDescription = stringResource(R.string.sample_passport_image),
            modifier = Modifier
                .fillMaxWidth()
                .height(146.dp)
                .padding(horizontal = 48.dp),
        )
        Spacer(modifier = Modifier.height(10.dp))
        ActionButton(
            stringResource(R.string.passport_fallback_take_photo),
            true,
            onClick = onOpenCamera,
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.passport_fallback_or),
            style = LocalTypography.current.body1Reg,
            color = LocalEveColors.current.getGray585858(),
        )
        TextButton(onClick = onOpenGallery) {
            Text(text = stringResource(R.string.passport_fallback_choose_from_gallery))
        }
    }
}

@Composable
fun PassportFallbackScreen(
    viewModel: PassportFallbackViewModelImpl,
    navBackStackEntry: NavBackStackEntry,
) {
    val context = LocalContext.current
    val savedStateHandle = navBackStackEntry.savedStateHandle
    // Reads the path kept under "image_uri_on_back" in this back-stack entry's saved state. The
    // empty default means no image, and the delete handler writes that empty string back.
    val imageUriOnBack by savedStateHandle.getStateFlow("image_uri_on_back", "").collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // This runs on every composition while the key holds a path, so onImageCaptured gets the same
    // value again on each recomposition until delete writes the empty string back.
    if (imageUriOnBack.isNotEmpty()) {
        viewModel.onImageCaptured(imageUriOnBack)
    }

    // The toast shows and the flag resets in the same composition, so one raised flag gives one
    // toast. Calling update on uiState requires it to be a MutableStateFlow.
    if (uiState.showSizeLimitToast) {
        context.showToast(message = stringResource(R.string.image_too_large))
        viewModel.uiState.update { it.copy(showSizeLimitToast = false) }
    }

    // when the delete button is clicked, set the savedStateHandle to ""
    // and clear the image path in the ui state
    val onDeleteClicked = {
        navBackStackEntry.savedStateHandle["image_uri_on_back"] = ""
        Timber.i("Delete button tapped")
        viewModel.uiState.update { it.copy(imageUrlPath = "") }
    }

    // This is a bound reference to the uiState value read in this composition. Each recomposition
    // makes a new provider that carries the newer state.
    val imageUrlProvider: () -> String = uiState::imageUrlPath

    // onNext reads uiState when clicked, because the delegated property fetches the State's
    // current value. It passes that path to onNextClicked and then removes the saved-state key.
    PassportFallbackContent(
        onBack = viewModel::onBackButtonClick,
        onImageCaptured = viewModel::onImageCaptured,
        onOpenCamera = viewModel::onOpenCameraSelected,
        imageUrlProvider = imageUrlProvider,
        onNext = {
            val imageUriPath = uiState.imageUrlPath
            viewModel.onNextClicked(imageUriPath)
            navBackStackEntry.savedStateHandle.remove<String>("image_uri_on_back")
        },
        onDelete = { onDeleteClicked() },
        context = context,
    )
}

@Composable
fun PassportFallbackContent(
    onBack: () -> Unit,
    onOpenCamera: () -> Unit,
    onImageCaptured: (String) -> Unit,
    onNext: () -> Unit,
    onDelete: () -> Unit,
    imageUrlProvider: () -> String,
    context: Context,
) {
    // This flag is local to this composable and is lost when the composable leaves composition. It
    // only controls whether the permission dialog shows.
    var showPermissionDialog by remember { mutableStateOf(false) }

    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            if (uri != null) {
                onImageCaptured(toFileUri(context, uri).path ?: "")
            }
        },
    )

    // This is the system photo picker. PickVisualMediaRequest() with no arguments asks for images
    // and videos.
    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            if (uri != null) {
                onImageCaptured(toFileUri(context, uri).path ?: "")
            }
        },
    )

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // The title and subtitle have no top constraint: the title hangs 8 dp above the subtitle,
        // which hangs 24 dp above the image, so both follow the image as its size changes.
        val (topBar, image, title, subtitle, instructions, nextButton) = createRefs()

        TopBar(
            modifier = Modifier.constrainAs(topBar) {
                top.linkTo(parent.top)
            },
            showBackButton = true,
            onBackClick = onBack,
        )

        Text(
            modifier = Modifier.constrainAs(title) {
                bottom.linkTo(subtitle.top, 8.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            text = stringResource(R.string.passport_fallback_title),
            style = LocalTypography.current.subTitle1SemiBold,
            color = LocalEveColors.current.textPrimary,
        )

        Text(
            modifier = Modifier.constrainAs(subtitle) {
                bottom.linkTo(image.top, 24.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            text = stringResource(R.string.passport_fallback_subtitle),
            style = LocalTypography.current.subTitle2SemiBold,
            color = LocalEveColors.current.textPrimary,
        )

        ImageOrInstructions(
            modifier = Modifier
                .wrapContentSize()
                .paint(painterResource(R.drawable.ic_border))
                .constrainAs(image) {
                    // Tying both top and bottom to the parent centres the image block vertically
                    // on the screen.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            onOpenCamera = onOpenCamera,
            onOpenGallery = {
                // Without the media permission, ask for it first; otherwise open the picker directly
                val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    "android.permission.READ_EXTERNAL_STORAGE"
                } else {
                    "android.permission.READ_MEDIA_IMAGES"
                }
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    // Below API 33 (TIRAMISU) the check above uses READ_EXTERNAL_STORAGE, and from
                    // 33 on it uses READ_MEDIA_IMAGES. Once the permission is granted,
                    // isPhotoPickerAvailable chooses between the system picker and GetContent.
                    if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable()) {
                        photoPickerLauncher.launch(PickVisualMediaRequest())
                    } else {
                        galleryLauncher.launch("image/*")
                    }
                } else {
                    // This only sets the flag; the dialog is composed further down on the next
                    // recomposition.
                    showPermissionDialog = true
                }
            },
            onDelete = onDelete,
            imageUrlProvider = imageUrlProvider,
        )

        Text(
            modifier = Modifier
                .constrainAs(instructions) {
                    top.linkTo(image.bottom, 8.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(horizontal = 40.dp),
            text = stringResource(
                if (imageUrlProvider().isEmpty()) {
                    // The instruction string is picked by whether a path is set, the same check
                    // ImageOrInstructions makes.
                    R.string.passport_fallback_instruction
                } else {
                    R.string.passport_fallback_delete_instructions
                },
            ),
            style = LocalTypography.current.caption,
            color = LocalEveColors.current.textPrimary,
            textAlign = TextAlign.Center,
        )

        if (imageUrlProvider().isNotEmpty()) {
            // The Next button is composed only while the provider returns a path, 48 dp above the
            // bottom.
            PrimaryButton(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .constrainAs(nextButton) {
                        bottom.linkTo(parent.bottom, 48.dp)
                    },
                text = stringResource(R.string.label_next),
                onClick = onNext,
            )
        }

        if (showPermissionDialog) {
            PermissionDialog(
                {
                    // The first callback hides the dialog and makes the same picker choice as the
                    // gallery button. The second callback does nothing.
                    showPermissionDialog = false
                    if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable()) {
                        photoPickerLauncher.launch(PickVisualMediaRequest())
                    } else {
                        galleryLauncher.launch("image/*")
                    }
                },
                {},
            )
        }
    }
}

@Composable
fun ImageOrInstructions(
    onOpenCamera: () -> Unit,
    onOpenGallery: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
    imageUrlProvider: () -> String = { "" },
) {
    Box(
        modifier = modifier,
    ) {
        // The provider is read when this Box composes: an empty path shows ChoosePhotoOptions, and
        // any other path shows ImageContent with that path and the delete callback.
        if (imageUrlProvider().isEmpty()) {
            ChoosePhotoOptions(
                onOpenCamera = onOpenCamera,
                onOpenGallery = onOpenGallery,
            )
        } else {
            ImageContent(imageUrl = imageUrlProvider(), onDelete = onDelete)
        }
    }
}

/**
 * When RealPathUtil returns null (a photo picker's link, for one), the picked content is copied to
 * a new file in the cache folder. The result is then always a file URI, and its path is either the
 * resolved path or that copy's.
 */
fun toFileUri(context: Context, uri: Uri): Uri {
    // The copy is named with a passport prefix and a .jpg suffix whatever the picked type is. If
    // openInputStream returns null, the file stays empty. Each call that takes this branch adds a
    // new file to the cache folder, and nothing here deletes it.
    val filePath = RealPathUtil.getRealPath(context, uri) ?: File.createTempFile("passport", ".jpg", context.cacheDir).apply {
        context.contentResolver.openInputStream(uri)?.use { input -> outputStream().use { input.copyTo(it) } }
    }.path
    return Uri.fromFile(File(filePath))
}
