/*
 * Drives the verification progress screen. init reads "uri" and "image_uri" from saved state and
 * either starts a video flow or checks a passport image directly. In the video flow,
 * re-verification (when FacialRecognitionEnabledChecker is enabled) uploads at once and judges the
 * result immediately. Otherwise the config is fetched first, stored in the config holder, and used
 * to build tickFlow, which delays the outcome handlers by the polling interval. Every outcome ends
 * in a _uiState update (loading, uploaded, verified or error), often together with an analytics
 * event. configFetchCount and isGenderVerificationPending are mutable state shared by coroutines
 * launched on the main dispatcher.
 */
package com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.veldevio.main.domain.models.FacialRecognitionRequestParams
import com.zalroria.coto.apis.veldevio.main.domain.models.GenderType
import com.zalroria.coto.apis.veldevio.main.domain.models.UploadUserFacialVideo
import com.zalroria.coto.features.facialcaptureverification.presentation.models.FacialVerificationProgressUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.CoroutineDispatcherProvider
import app.actions.BooleanFlag
import veldevio.FacialRecognitionConfigHolder
import app.cylalor.FacialRecognitionEnabledChecker
import app.cylalor.GetFacialRecognitionConfigUseCase
import veldevio.UploadUserFacialVideoUseCase
import app.cylalor.VerificationRetryUseCase
import app.telreza.FacialVerificationBaseViewModel
import app.telreza.TimerTickCollector
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.NavigationRouter
import app.core.result.Result
import app.core.result.Result2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import config.VersionConstants
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.user.injection.CommunityUserProvider
import app.user.injection.CommunityUserProvider as CommunityUserProviderImpl
import app.user.injection.SearchUseCase

@HiltViewModel
class FacialVerificationProgressViewModelImpl @Inject constructor(
    private val uploadUserFacialVideoUseCase: UploadUserFacialVideoUseCase,
    private val getFacialRecognitionConfigUseCase: GetFacialRecognitionConfigUseCase,
    communityUserProviderImpl: CommunityUserProviderImpl,
    val searchUseCase: SearchUseCase,
    val dispatcherProvider: CoroutineDispatcherProvider,
    val navigator: NavigationRouter,
    private val verificationRetryUseCase: VerificationRetryUseCase,
    private val facialRecognitionEnabledChecker: FacialRecognitionEnabledChecker,
    private val facialRecognitionConfigHolder: FacialRecognitionConfigHolder,
    private val tracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
): FacialVerificationBaseViewModel() {

    private val communityUserProvider: CommunityUserProvider = communityUserProviderImpl

    /**
     * Only this class writes _uiState. uiState exposes the same flow as a read-only StateFlow.
     */
    private val _uiState = MutableStateFlow(FacialVerificationProgressUiState.EMPTY)
    val uiState: StateFlow<FacialVerificationProgressUiState> get() = _uiState

    /**
     * tickFlow is empty until the config is fetched. Collecting the empty flow finishes without
     * running its collector. The flow that replaces it is cold, so each collect waits the full
     * polling interval again.
     */
    private var tickFlow: Flow<Long> = emptyFlow()

    /**
     * Counts how many times the config was fetched. setPageInputParams fetches only while the
     * count is 0, so later calls in the non-re-verification path skip the fetch.
     */
    private var configFetchCount = 0
    /**
     * Set true in init and cleared the first time a gender mismatch is handled. This limits the
     * passport retry increment to once per view model.
     */
    private var isGenderVerificationPending: Boolean = false

    init {
        // A missing key becomes "", so an absent URI and an empty one are handled the same way.
        val videoUri: String = savedStateHandle.get<String>("uri").orEmpty()
        val imageUri: String = savedStateHandle.get<String>("image_uri").orEmpty()

        isGenderVerificationPending = true
        Timber.i("uploadUri")

        // A video URI wins when both are present. If neither is present, setPageInputParams("")
        // runs with an empty video path.
        if (videoUri.isNotEmpty()) {
            setPageInputParams(videoUri)
        } else if(imageUri.isNotEmpty()) {
            Timber.i("Uploading Passport image")
            // Loading is shown before the coroutine starts, so the spinner appears even while the
            // upload is pending.
            _uiState.update {
                it.copy(isLoading = true)
            }
            // A failed upload goes to the one-argument onUploadError(null). That overload records
            // a false event, clears retry counts and shows the error. It is not the suspend
            // overload used by video uploads.
            viewModelScope.launch(context = dispatcherProvider.main) {
                // Verifies the passport image and maps the outcome to the UI state
                when (val result = uploadUserFacialVideoUseCase.repository.uploadPassportInternationalImage(imageUri)) {
                    is Result2.Success -> {
                        val response = result.value
                        // Checks run in order. Verified wins first; then any gender other than
                        // FEMALE (compared case-insensitively, so "female" matches) counts as a
                        // gender failure; anything else is a plain failure. Example: isVerified
                        // false with gender "Male" goes to onGenderVerificationFailed.
                        if (response.isVerified) {
                            onVerifySuccess()
                        } else if (!response.gender.equals(GenderType.FEMALE.name, ignoreCase = true)) {
                            onGenderVerificationFailed()
                        } else {
                            onVerifyFailure()
                        }
                    }
                    is Result2.Failure -> onUploadError(null)
                }
            }
        } else {
            setPageInputParams("")
        }
    }

    /**
     * Sends facial_revalidate_status with the flag's value as is_valid.
     */
    private fun logRevalidationStatus(isValid: BooleanFlag) {
        Timber.i("triggerReValidationEvents response: $isValid")
        tracker.track(
            eventName = "facial_revalidate_status",
            properties = mapOf(
                "is_valid" to isValid.value
            )
        )
    }

    /**
     * Stores the path in state first, because uploadVideo reads videoPath from _uiState rather
     * than from a parameter.
     */
    fun setPageInputParams(videoUri: String) {
        Timber.i("setPageInputParams")
        _uiState.update {
            it.copy(videoUri = videoUri)
        }

        // Re-verification never fetches the config, so tickFlow stays empty on this path. The
        // enabled branches of the result handlers do not collect it.
        if (facialRecognitionEnabledChecker.isEnabled()) {
            Timber.i("Facial Re-Verification initialised")
            uploadVideo(true)
        } else {
            Timber.i("Facial Verification initialised")
            viewModelScope.launch(context = dispatcherProvider.main) {
                // Configs are only fetched on the first run
                if (configFetchCount == 0) {
                    getFacialRecognitionConfig()
                }
            }
        }

    }

    private fun getFacialRecognitionConfig() {
        Timber.i("getFacialRecognitionConfig: Fetching facial verification configs details from local Configs")
        viewModelScope.launch(context = dispatcherProvider.main) {
            configFetchCount = configFetchCount.inc()

            val config = (getFacialRecognitionConfigUseCase() as Result.Success).value
            // The config is placed in the shared holder before any upload starts.
            facialRecognitionConfigHolder.config = config
            // The upload's outcome is read once, a polling interval after the upload answers.
            tickFlow = flow { delay(config.pollingDurationInMs); emit(config.pollingDurationInMs) }
            Timber.i("getFacialRecognitionConfig: isFacialVerificationEnabled: ${config.isFacialVerificationEnabled}")
            // When the config disables verification, the screen succeeds immediately and no upload
            // is made.
            if (config.isFacialVerificationEnabled) {
                uploadVideo(false)
            } else {
                onVerifySuccess()
            }
        }
    }

    /**
     * Gender is fixed to FEMALE and the file is always marked as video. Only the re-validation
     * flag varies between the two callers.
     */
    private fun uploadVideo(isForRevalidation: Boolean) {
        Timber.i("uploadVideo isForRevalidation: $isForRevalidation")
        _uiState.update {
            it.copy(isLoading = true)
        }
        viewModelScope.launch(context = dispatcherProvider.main) {
            val params = FacialRecognitionRequestParams(
                videoPath = _uiState.value.videoUri,
                isVideoFile = true,
                genderType = GenderType.FEMALE,
                isForReValidation = isForRevalidation
            )
            val videoFile = params.isVideoFile
            val genderType = params.genderType
            val videoPath = params.videoPath
            val forReValidation = params.isForReValidation
            // The repository is called directly with the unpacked params rather than through the
            // use case's own call.
            val repository = uploadUserFacialVideoUseCase.repository
            // The upload runs on the repository's io dispatcher. Result handling resumes on the
            // main dispatcher of the launch.
            val result = withContext(repository.dispatcherProvider.io) {
                repository.uploadUserVerificationVideo(videoFile, genderType, videoPath, forReValidation)
            }
            when (result) {
                is Result2.Success -> onUploadSuccess(result.value)
                is Result2.Failure -> onUploadError()
            }
        }
    }

    /**
     * The enabled flag is read again when the result arrives, not taken from isForRevalidation.
     * When enabled, success marks the screen verified at once. Otherwise the upload state is
     * recorded and, after one tick, the tick goes to a TimerTickCollector built with this view
     * model.
     */
    private suspend fun onUploadSuccess(uploadUserFacialVideo: UploadUserFacialVideo) {
        Timber.i("onUploadSuccess uploadUserFacialVideo: $uploadUserFacialVideo")
        if (facialRecognitionEnabledChecker.isEnabled()) {
            if (uploadUserFacialVideo.isReValidatedSuccessfully) {
                Timber.i("onReVerificationSuccessFull")

                logRevalidationStatus(BooleanFlag.TRUE)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isVerified = true,
                    )
                }
            } else {
                onReVerificationFailed()
            }
        } else {
            // This isUploaded value is what checkVideoVerification reads later.
            _uiState.update {
                it.copy(
                    isUploaded = uploadUserFacialVideo.isUploadedSuccessfully,
                )
            }
            tickFlow.collect(TimerTickCollector(this))
        }
    }

    /**
     * Records a false re-validation event, increments the shared VersionConstants attempt counter
     * and shows the error. Nothing in this class resets the counter.
     */
    private fun onReVerificationFailed() {
        Timber.i("onReVerificationFailed")
        logRevalidationStatus(BooleanFlag.FALSE)
        // Counts failed facial re-verification attempts
        VersionConstants.reVerificationAttempts++
        _uiState.update {
            it.copy(
                isLoading = false,
                isError = true,
            )
        }
    }

    /**
     * With re-verification enabled, failure is reported at once. Otherwise onVerifyFailure runs
     * after one polling interval; if tickFlow is still empty, the collector never runs.
     */
    private suspend fun onUploadError() {
        Timber.i("onUploadFailure")
        if (facialRecognitionEnabledChecker.isEnabled()) {
            onReVerificationFailed()
        } else {
            tickFlow.collect { onVerifyFailure() }
        }
    }

    /**
     * Sends facial_recognition_status with the flag's value as is_valid.
     */
    fun triggerEvent(response: BooleanFlag) {
        Timber.i("triggerEvent response: $response")
        tracker.track(
            eventName = "facial_recognition_status",
            properties = mapOf(
                "is_valid" to response.value
            )
        )
    }

    /**
     * Unlike onVerifySuccess, this sends no analytics event.
     */
    private fun onVerifyFailure() {
        Timber.i("onVerifyFailure")
        _uiState.update {
            it.copy(
                isLoading = false,
                isError = true,
            )
        }
    }

    /**
     * Records a true recognition event before the state update. Both the passport path and the
     * disabled-config path use it.
     */
    private fun onVerifySuccess() {
        Timber.i("onVerifySuccess")
        triggerEvent(BooleanFlag.TRUE)
        _uiState.update {
            it.copy(
                isLoading = false,
                isVerified = true,
            )
        }
    }

    /**
     * Only the first call has any effect, because the flag is cleared inside the guard.
     */
    private fun onGenderVerificationFailed() {
        if (isGenderVerificationPending) {
            isGenderVerificationPending = false
            Timber.i("Gender verification failed")
            verificationRetryUseCase.verificationConfigs.incrementPassportRetry()
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isError = true,
                )
            }
        }
    }

    /**
     * The verdict rests only on the isUploaded value recorded by onUploadSuccess.
     */
    internal fun checkVideoVerification() {
        Timber.i("checkVideoVerification")
        viewModelScope.launch(context = dispatcherProvider.main) {
            if (_uiState.value.isUploaded) {
                onVerifySuccess()
            } else {
                onVerifyFailure()
            }
        }
    }

    /**
     * The Throwable is only logged; null skips the log.
     */
    private fun onUploadError(e: Throwable?) {
        if (e != null) {
            Timber.w("Passport image failed to upload, $e")
        }

        triggerEvent(BooleanFlag.FALSE)
        // Retry counts are cleared before the error is shown.
        verificationRetryUseCase.verificationConfigs.clearRetryCounts()
        onVerifyFailure()
    }
}
