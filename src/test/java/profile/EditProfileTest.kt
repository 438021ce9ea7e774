package profile

import account.AppStart
import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import world.eve.coto.R
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import app.core.result.Result2
import app.userimage.upload.UploadUserImageNetworkDataSourceImpl
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserImageType
import com.zalroria.coto.domain.errors.ErrorState
import org.junit.Assert.assertNull
import user.image.upload.UserImageUploader

/** Edit profile (route edit_profile_screen, from one's own profile): user name and description saved, a taken name refused, the avatar uploaded; the profile shows the new name. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    private val app = AppStart("eve")

    @After
    fun stop() = app.stop()

    @Test
    fun nameDescriptionAndAvatarAreSaved() {
        app.backend.addSignedInUser("bob", "SUCCESS")
        val profile = app.start().open<UserProfileViewModel>(Screen.UserProfileScreen().toDestination(mapOf("user_id" to app.user!!.first)))
        val viewModel = app.open<EditUserProfileViewModelImpl>(Screen.EditProfileScreen().toDestination())
        app.await { viewModel.state.value.user }
        viewModel.onUserNameEntered("a!")
        assertFalse(viewModel.state.value.isSaveButtonEnabled)

        viewModel.onUserNameEntered("bob") // taken by another user
        assertTrue(viewModel.state.value.isSaveButtonEnabled)
        viewModel.saveEditedData()
        assertEquals(app.activity.getString(R.string.username_already_exists), app.await { viewModel.state.value.userNameInput.error })

        viewModel.onUserNameEntered("evelyn")
        viewModel.onCommunityDescriptionEntered("Hello ")
        assertEquals("Hello ", viewModel.state.value.descriptionInput.value)
        viewModel.onCommunityDescriptionEntered("Hello there")
        val picture = File.createTempFile("avatar", ".jpg").apply { writeBytes(ByteArray(512)) }
        viewModel.onImageSelected(Uri.fromFile(picture).toString()) // as the picker hands it
        app.markRoutes()
        viewModel.saveEditedData()
        app.navigatedTo() // back once all is saved
        val user = app.backend.users[app.user!!.first]!!
        assertEquals("evelyn", user.get("userName").asString)
        assertEquals("Hello there", user.get("description").asString)
        assertTrue(user.get("avatar").asString.isNotEmpty())
        app.await { profile.state.value.user?.userName?.takeIf { it == "evelyn" } } // reloaded on the user bus's events
    }

    /** A picked picture whose content:// address no provider resolves: the upload (joined as the edit profile view model's) ends with the missing file, and nothing is sent. */
    @Test
    fun aPictureThatCannotBeResolvedEndsWithTheMissingFileAndIsNotUploaded() {
        val graph = app.start().graph
        val uploader = UserImageUploader(UploadUserImageNetworkDataSourceImpl(graph.userConnectionApi(), graph.context()), graph.dispatcherProvider.get())
        val result = app.run { uploader.uploadUserImage("content://media/external/images/media/404", UserImageType.AVATAR) }
        assertTrue(result.toString(), ((result as? Result2.Failure)?.error as? ErrorState.CallError)?.error is FileNotFoundException)
        assertNull(app.backend.users[app.userId]!!.get("avatar"))
    }
}
