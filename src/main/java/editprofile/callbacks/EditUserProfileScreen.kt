/*
 * Renders the edit-profile form from the view model's state flow and sends every user action back
 * to that view model. The image picker, the back, name and description handlers, and the save
 * button each call into the view model, which updates state. The screen then re-reads that state
 * through collectAsState and redraws. An error event in the state is shown once as a toast and
 * then reset to NoEvent.
 */
package editprofile.callbacks

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.general.extensions.ContextExtensions.showToast
import app.general.extensions.ScreenEvent2
import coil.compose.AsyncImage
import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl
import kotlinx.coroutines.flow.update
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * Edit profile: the avatar (picked from the device), the user name (checked as it is typed) and the
 * description; save is enabled only while something valid has changed.
 */
@Composable
fun EditUserProfileScreen(viewModel: EditUserProfileViewModelImpl) {
    // Each new value of the view model's state flow recomposes the screen, so every field below
    // reads the latest state.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // GetContent gives a null uri when the user backs out of the picker, and then nothing is sent;
    // a picked uri reaches the view model as its string form.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.onImageSelected(it.toString()) }
    }

    // The effect is keyed on the event, so it runs again only when screenEvent changes to a
    // different value.
    LaunchedEffect(state.screenEvent) {
        val event = state.screenEvent
        if (event is ScreenEvent2.ErrorStateMessage) {
            context.showToast(event.messageRes, event.message)
            // Setting the event back to NoEvent changes the key, so a later error, even one equal
            // to this one, makes the effect run again.
            viewModel.state.update { it.copy(screenEvent = ScreenEvent2.NoEvent) }
        }
    }

    // The form and the progress indicator share this Box, so the indicator can be centred over the
    // whole screen.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            TextButton(onClick = BackClickAction(viewModel)) { Text(stringResource(R.string.back_icon)) }
            Text(stringResource(R.string.edit_profile), style = LocalTypography.current.h3Bold)
            Spacer(Modifier.height(16.dp))
            AsyncImage(
                model = state.newImageUri ?: state.user?.avatarUrl,
                contentDescription = stringResource(R.string.profile_image),
                modifier = Modifier.size(96.dp).clip(CircleShape).align(Alignment.CenterHorizontally)
                    .clickable { pickImage.launch("image/*") },
            )
            TextButton(onClick = { pickImage.launch("image/*") }, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Text(stringResource(R.string.change_photo))
            }
            // The field is marked as an error whenever the view model has set userNameInput.error;
            // the message itself is shown just below the field.
            OutlinedTextField(
                value = state.userNameInput.value,
                onValueChange = UserNameChangeHandler(viewModel),
                label = { Text(stringResource(R.string.user_name_label)) },
                isError = state.userNameInput.error != null,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            state.userNameInput.error?.let { Text(it, color = LocalEveColors.current.getRedF64670()) }
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = state.descriptionInput.value,
                onValueChange = CommunityDescriptionChangeHandler(viewModel),
                label = { Text(stringResource(R.string.description)) },
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(16.dp))
            // Whether save is enabled comes only from state.isSaveButtonEnabled, so any rule about
            // valid changes lives in the view model.
            Button(onClick = viewModel::saveEditedData, enabled = state.isSaveButtonEnabled, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.save))
            }
        }
        // Because it is drawn after the Column in the same Box, the indicator sits on top of the
        // form, and the form stays visible underneath it.
        if (state.isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
}
