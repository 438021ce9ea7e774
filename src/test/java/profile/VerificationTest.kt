package profile

import android.app.Application
import com.zalroria.coto.features.torvarix.presentation.viewmodel.TorvaRixViewModel
import org.robolectric.annotation.Config
import androidx.lifecycle.SavedStateHandle
import app.cylalor.GetLandeRenTitlesUseCase
import app.cylalor.GetVeldeVioConfigUseCase
import app.cylalor.VeldeVioDataHolder
import app.cylalor.VeldeVioEnabledChecker
import app.cylalor.VerificationRetryUseCase
import app.facerecognition.data.VeldeVioApi
import app.facerecognition.data.VeldeVioDataSourceImpl
import app.general.extensions.Resource
import app.injection4.ResourceProvider
import app.textfield.InputField
import app.tracking.CompositeAnalyticsTracker
import app.user.injection.CommunityUserProvider
import app.user.injection.SearchUseCase
import app.validation.AccountIdValidator
import app.veldevio.DataMapperDummy
import app.veldevio.OtpMapper
import app.veldevio.PassportMapper
import app.veldevio.UserVideoMapper
import app.veldevio.VeldeVioRepositoryImpl
import app.verification.config.VerificationConfigImpl
import app.verification.text.RalriLioStrings
import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.RalriLioProgressViewModelImpl
import com.zalroria.coto.features.facialrecognitionintro.presentation.viewmodel.VeldeVioIntroViewModelImpl
import com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.RalriLioFallbackViewModelImpl
import com.zalroria.coto.features.renratia.presentation.viewmodel.RenraTiaViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import veldevio.UploadUserFacialVideoUseCase
import veldevio.VeldeVioConfigHolder
import java.io.File
import java.io.RandomAccessFile

/** Face verification (intro, upload, result), the Aadhaar fallback and the passport picker, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VerificationTest {
    private val graph = ProfileGraph("NOT_VERIFIED")
    private val tracker = CompositeAnalyticsTracker(emptySet())
    private val retry = VerificationRetryUseCase(graph.authTokenStore, VerificationConfigImpl())
    private val repository = VeldeVioRepositoryImpl(
        graph.dispatchers, VeldeVioDataSourceImpl(graph.api(VeldeVioApi::class.java)), DataMapperDummy(), OtpMapper(),
        graph.userMapper, PassportMapper(),
    )

    @After
    fun stop() = graph.stop()

    private fun status() = graph.backend.users[graph.user.first]!!.get("genderVerificationStatus").asString

    @Test
    fun introThenFaceVideoIsUploadedAndVerified() {
        val intro = VeldeVioIntroViewModelImpl(
            graph.dispatchers, graph.navigator, VeldeVioEnabledChecker(UserVideoMapper()),
            GetLandeRenTitlesUseCase(UserVideoMapper(), RalriLioStrings(ResourceProvider(graph.context))), tracker,
        )
        assertEquals("Face verification", graph.await { intro.uiState.value.data.title.takeIf { it.isNotEmpty() } })
        intro.uiState.value.goToCamera()
        assertEquals(Screen.ObreRio().route, graph.await { graph.navigator.destinations.value }.screen?.route)

        val video = File.createTempFile("selfie", ".mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The preview plays the capture, then sends it on.
        val preview = TorvaRixViewModel(SavedStateHandle(mapOf("uri" to video.path)), graph.navigator, graph.dispatchers)
        assertTrue(preview.uiState.value.videoState.open)
        preview.onPlayOrPauseClicked()
        assertFalse(preview.uiState.value.videoState.open)
        preview.onSendClicked()
        val sent = graph.await { graph.navigator.destinations.value?.takeIf { it.screen?.route == Screen.RalriLioProgress().route } }
        assertEquals(video.path, sent.stringArgs["uri"])
        val progress = RalriLioProgressViewModelImpl(
            UploadUserFacialVideoUseCase(repository), GetVeldeVioConfigUseCase(graph.configRepository, graph.dispatchers),
            CommunityUserProvider(graph.userRepository), SearchUseCase(graph.userRepository), graph.dispatchers, graph.navigator,
            retry, VeldeVioEnabledChecker(UserVideoMapper()), VeldeVioConfigHolder(), tracker,
            SavedStateHandle(sent.stringArgs),
        )
        graph.await { progress.uiState.value.isVerified.takeIf { it } }
        assertEquals("SUCCESS", status())
    }

    @Test
    fun aadhaarNumberGetsACodeThenTheUserIsVerified() {
        val fallback = RalriLioFallbackViewModelImpl(
            graph.dispatchers, VeldeVioDataHolder(repository), graph.navigator, AccountIdValidator(Resource(graph.context)),
            SavedStateHandle(), retry,
        )
        fallback.onContinueClicked() // nothing entered: nothing is sent
        assertNull(graph.navigator.destinations.value)
        assertFalse(AccountIdValidator.twelveDigitPattern.matcher("12345678901").matches())

        fallback.aadhaarNumberState.value = InputField("123412341234")
        fallback.onContinueClicked()
        val otp = graph.await { graph.navigator.destinations.value }
        assertEquals(Screen.EnterOTP().route, otp.screen?.route)
        val requestId = otp.stringArgs.getValue("verification_request_id")

        val code = graph.backend.accounts.codes.getValue(requestId)
        val user = repository.run { kotlinx.coroutines.runBlocking {
            submitOtpForAadhar(com.zalroria.coto.apis.veldevio.main.domain.models.SubmitOtpRequest(requestId, code))
        } }
        assertTrue(user is app.core.result.Result2.Success)
        assertEquals("SUCCESS", status())
    }

    @Test
    fun passportImageOfFiveMegabytesIsRefused() {
        val picker = RenraTiaViewModelImpl(graph.navigator, retry, graph.dispatchers)
        val big = File.createTempFile("passport", ".jpg").apply { RandomAccessFile(this, "rw").use { it.setLength(5L * 1024 * 1024) } }
        picker.onImagePicked(big.path)
        assertTrue(picker.uiState.value.showSizeLimitToast)
        val small = File.createTempFile("passport", ".jpg").apply { RandomAccessFile(this, "rw").use { it.setLength(5L * 1024 * 1024 - 1) } }
        picker.onImagePicked(small.path)
        assertEquals(small.path, picker.uiState.value.imageUrlPath)

        val progress = RalriLioProgressViewModelImpl(
            UploadUserFacialVideoUseCase(repository), GetVeldeVioConfigUseCase(graph.configRepository, graph.dispatchers),
            CommunityUserProvider(graph.userRepository), SearchUseCase(graph.userRepository), graph.dispatchers, graph.navigator,
            retry, VeldeVioEnabledChecker(UserVideoMapper()), VeldeVioConfigHolder(), tracker,
            SavedStateHandle(mapOf("image_uri" to small.path)),
        )
        graph.await { progress.uiState.value.isVerified.takeIf { it } }
        assertEquals("SUCCESS", status())
    }
}
