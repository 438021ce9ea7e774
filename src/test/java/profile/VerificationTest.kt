/*
 * Runs the verification paths for a user created with the status "NOT_VERIFIED", whom the start
 * sends to the face verification intro. The face video and the passport image both go through the
 * progress screen to the success route, after which the user's genderVerificationStatus on the
 * backend must read "Success"; the twelve-digit number path instead takes its code from the
 * backend's codes map and enters it. Other tests check single pieces alone: the success view
 * model's routing, the camera screen's shutter, the five-megabyte passport limit, and turning a
 * content link with no file path into a file.
 */
package profile

import account.AppStart
import android.Manifest
import androidx.camera.core.CameraState
import androidx.camera.lifecycle.ProcessCameraProvider
import app.cylalor.FacialRecognitionEnabledChecker
import app.textfield.InputField
import app.validation.AccountIdValidator
import app.veldevio.UserVideoMapper
import com.zalroria.coto.auth.mobilelogin.presentation.viewmodel.EnterOTPViewModelImpl
import com.zalroria.coto.features.facialrecognitionintro.presentation.viewmodel.FacialRecognitionIntroViewModelImpl
import com.zalroria.coto.features.facialverificationfallback.presentation.viewmodel.FacialVerificationFallbackViewModelImpl
import com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationSuccessViewModelImpl
import com.zalroria.coto.features.quaviza.presentation.viewmodel.VerificationSelectionViewModelImpl
import com.zalroria.coto.features.renratia.presentation.viewmodel.PassportFallbackViewModelImpl
import com.zalroria.coto.features.torvarix.presentation.viewmodel.FaceVideoPreviewViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import world.eve.coto.R
import java.io.File
import java.io.RandomAccessFile
import android.net.Uri
import java.io.ByteArrayInputStream
import org.junit.Assert.assertArrayEquals
import renratia.ui.toFileUri

/** Face verification (intro, upload, result), the Aadhaar fallback and the passport picker, for a user the start sends to verification. */
@RunWith(RobolectricTestRunner::class)
class VerificationTest {
    /**
     * The second argument sets the user's starting verification status.
     */
    private val app = AppStart("eve", "NOT_VERIFIED")

    @After
    fun stop() = app.stop()

    /**
     * Read fresh on every call, so it reflects the backend after each step.
     */
    private fun status() = app.backend.users[app.user!!.first]!!.get("genderVerificationStatus").asString

    @Test
    fun introThenFaceVideoIsUploadedAndVerified() {
        // The start itself routes this user to the intro.
        assertEquals(Screen.FacialRecognitionIntro(), app.start().startScreen)
        val intro = app.viewModel<FacialRecognitionIntroViewModelImpl>()
        assertEquals("Face verification", app.await { intro.uiState.value.data.title.takeIf { it.isNotEmpty() } })
        app.markRoutes()
        // goToCamera is a callback held in the state.
        intro.uiState.value.goToCamera()
        assertEquals(Screen.FacialCapture().route, app.navigatedTo().screen?.route)

        // Each byte is its index converted with toByte, which wraps: 127 stays 127, 200 becomes
        // -56, 256 becomes 0.
        val video = File.createTempFile("selfie", ".mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The preview plays the capture, then sends it on.
        val preview = app.open<FaceVideoPreviewViewModel>(Screen.FaceVideoPreview().toDestination(mapOf("uri" to video.path)))
        // The preview starts open and a play or pause click flips it to false.
        assertTrue(preview.uiState.value.videoState.open)
        preview.onPlayOrPauseClicked()
        assertFalse(preview.uiState.value.videoState.open)
        app.markRoutes()
        preview.onSendClicked()
        // Waits for the progress destination, whose uri argument must be the same plain path.
        val sent = app.await { app.destinations.lastOrNull { it.screen == Screen.FacialVerificationProgress() } }
        assertEquals(video.path, sent.stringArgs["uri"])
        // The progress screen uploads the video and opens the result.
        app.await { app.destinations.lastOrNull { it.screen == Screen.FacialVerificationSuccess() } }
        assertEquals("Success", status())
    }

    @Test
    fun successViewModelSendsTheNowVerifiedUserToTheHomeLanding() {
        app.start()
        // Marked verified on the backend after start, before the success view model reads it.
        app.backend.accounts.setVerification(app.backend.users[app.userId]!!, "Success")
        app.markRoutes()
        // The success screen's view model, as the graph builds it; it routes the user on after its pause.
        FacialVerificationSuccessViewModelImpl(FacialRecognitionEnabledChecker(UserVideoMapper()), app.graph.userNavigationControllerProvider.get())
        assertEquals(Screen.HomeLanding(), app.navigatedTo().screen)
    }

    @Test
    fun selfieStepWithTheCameraAllowedShowsTheShutterWhichTakesATap() {
        // Granted before start so the camera screen can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        app.start().markRoutes()
        app.click(app.activity.getString(R.string.next_validation_with_selfie))
        assertEquals(Screen.FacialCapture().route, app.navigatedTo().screen?.route)
        // The screen binds the front camera (the host's stand-in, AppStart's standInCameras), which opens.
        val cameras = app.run<ProcessCameraProvider> { ProcessCameraProvider.getInstance(app.activity).get() }
        // Waits until some camera reports the OPEN state.
        app.await { cameras.availableCameraInfos.firstOrNull { it.cameraState.value?.type == CameraState.Type.OPEN } }
        // The shutter is the button after the safety message.
        app.clickIconAfter(app.activity.getString(R.string.your_safety_matters))
    }

    @Test
    fun aadhaarChosenThenTheNumberGetsACodeThenTheUserIsVerified() {
        // The verification selection (route verification_selection) offers the Aadhaar number
        app.start().open<VerificationSelectionViewModelImpl>(Screen.VerificationSelectionScreen().toDestination())
        app.click(app.activity.getString(R.string.quaviza_aadhaar))
        val fallback = app.viewModel<FacialVerificationFallbackViewModelImpl>()
        app.markRoutes()
        fallback.onContinueClicked() // nothing entered: nothing is sent
        // The last destination is still the fallback screen, so an empty entry navigated nowhere.
        assertEquals(Screen.FacialVerificationFallbackScreen(), app.destinations.last().screen)
        // Eleven digits fail the twelve-digit pattern.
        assertFalse(AccountIdValidator.twelveDigitPattern.matcher("12345678901").matches())

        // Twelve digits written straight into the field's state.
        fallback.aadhaarNumberState.value = InputField("123412341234")
        fallback.onContinueClicked()
        val otp = app.navigatedTo()
        assertEquals(Screen.EnterOTP().route, otp.screen?.route)
        // getValue throws if the argument is missing, which fails the test.
        val requestId = otp.stringArgs.getValue("verification_request_id")

        val code = app.viewModel<EnterOTPViewModelImpl>()
        app.markRoutes()
        // The code is looked up by the request id the OTP route was given.
        code.onOtpEntered(app.backend.accounts.codes.getValue(requestId), true)
        assertEquals(Screen.FacialVerificationSuccess(), app.navigatedTo().screen)
        assertEquals("Success", status())
    }

    @Test
    fun passportImageOfFiveMegabytesIsRefused() {
        val picker = app.start().open<PassportFallbackViewModelImpl>(Screen.PassportFallbackScreen().toDestination())
        // setLength makes a file of 5 × 1024 × 1024 = 5,242,880 bytes without writing content; a
        // file of this size is refused.
        val big = File.createTempFile("passport", ".jpg").apply { RandomAccessFile(this, "rw").use { it.setLength(5L * 1024 * 1024) } }
        picker.onImagePicked(big.path)
        assertTrue(picker.uiState.value.showSizeLimitToast)
        // One byte less, 5,242,879, is accepted and its path stored, so the limit falls exactly at
        // 5,242,880.
        val small = File.createTempFile("passport", ".jpg").apply { RandomAccessFile(this, "rw").use { it.setLength(5L * 1024 * 1024 - 1) } }
        picker.onImagePicked(small.path)
        assertEquals(small.path, picker.uiState.value.imageUrlPath)

        picker.onNextClicked(small.path)
        // The progress screen receives the same path as image_uri.
        assertEquals(small.path, app.await { app.destinations.lastOrNull { it.screen == Screen.FacialVerificationProgress() } }.stringArgs["image_uri"])
        app.await { app.destinations.lastOrNull { it.screen == Screen.FacialVerificationSuccess() } }
        assertEquals("Success", status())
    }

    @Test
    fun passportPickedAsAContentLinkWithNoFilePathIsReadFromAFileOfItsBytes() {
        // The photo picker's link: the media store gives no file path for it.
        val picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/7")
        val context = RuntimeEnvironment.getApplication()
        // The shadow resolver serves these three bytes for the link.
        shadowOf(context.contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        // toFileUri must give a file path whose content is exactly the registered bytes.
        assertArrayEquals(byteArrayOf(1, 2, 3), File(toFileUri(context, picked).path!!).readBytes())
    }
}
