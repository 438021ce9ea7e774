package profile

import android.app.Application
import org.robolectric.annotation.Config
import app.auth.local.TokenDataSourceImpl
import app.general.extensions.Resource
import app.session.UserConnectionApi
import app.user.injection.CommunityUserProvider
import app.user.injection.SearchUseCase
import auth.TokenHolder
import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl
import flow.SharedEmitter
import imageupload.UploadUserImageUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import user.username.data.SetUserNameDataSourceImpl
import user.username.repository.SetUserNameRepositoryImpl
import username.usecase.SetUserNameUseCase
import username.validation.UsernameValidator
import world.eve.coto.R
import java.io.File

/** Edit profile: user name and description saved, a taken name refused, the avatar uploaded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditProfileTest {
    private val graph = ProfileGraph()

    @After
    fun stop() = graph.stop()

    @Test
    fun nameDescriptionAndAvatarAreSaved() {
        graph.backend.addSignedInUser("bob", "SUCCESS")
        val userId = CommunityUserProvider(graph.userRepository)
        val viewModel = EditUserProfileViewModelImpl(
            graph.navigator, graph.dispatchers, SearchUseCase(graph.userRepository), userId,
            SetUserNameUseCase(
                SetUserNameRepositoryImpl(SetUserNameDataSourceImpl(graph.userApi, TokenDataSourceImpl(graph.dataStore), TokenHolder()),
                    graph.dispatchers, graph.userMapper),
                userId, graph.dispatchers,
            ),
            UploadUserImageUseCase(graph.context, graph.api(UserConnectionApi::class.java), graph.dispatchers),
            UsernameValidator(Resource(graph.context)), SharedEmitter(),
        )
        graph.await { viewModel.state.value.user }
        viewModel.onUserNameEntered("a!")
        assertFalse(viewModel.state.value.isSaveButtonEnabled)

        viewModel.onUserNameEntered("bob") // taken by another user
        assertTrue(viewModel.state.value.isSaveButtonEnabled)
        viewModel.saveEditedData()
        assertEquals(graph.context.getString(R.string.username_already_exists),
            graph.await { viewModel.state.value.userNameInput.error })

        viewModel.onUserNameEntered("evelyn")
        viewModel.onCommunityDescriptionEntered("Hello there")
        val picture = File.createTempFile("avatar", ".jpg").apply { writeBytes(ByteArray(512)) }
        viewModel.onImageSelected(picture.path)
        viewModel.saveEditedData()
        graph.await { graph.navigator.destinations.value } // back once all is saved
        val user = graph.backend.users[graph.user.first]!!
        assertEquals("evelyn", user.get("userName").asString)
        assertEquals("Hello there", user.get("description").asString)
        assertTrue(user.get("avatar").asString.isNotEmpty())
    }
}
