/*
 * Runs a re-verification status check against the repository, then looks up the current user id.
 * If a user is present and facial recognition is enabled, it sets a global re-verification flag
 * and emits a profile refresh event. The worker reports success whatever either call returns, so
 * WorkManager never retries it because of these failures.
 */
package com.zalroria.coto.workers.session.workers

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.CheckVerificationRequestBody
import config.VersionConstants
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.event.ProfileEvent
import app.cylalor.FacialRecognitionEnabledChecker
import flow.Emitter
import kotlinx.coroutines.withContext
import app.user.repository.CheckReVerificationRepositoryImpl
import app.core.result.ApiResult
import app.core.result.Result2
import usecase2.FlowCursorUseCase
import app.user.injection.UserStoreFactory

@HiltWorker
class SessionWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted param: WorkerParameters,
    private val reVerificationEvent: Emitter<ProfileEvent>,
    private val reVerificationConfigUseCase: FacialRecognitionEnabledChecker,
    private val getUserIdUseCase: FlowCursorUseCase,
    private val checkReVerificationUseCase: UserStoreFactory,
    ) : CoroutineWorker(context, param) {
    override suspend fun doWork(): Result {
        // An empty value stands for no known user and stops the event below from firing.
        var userId: String = ""
        // The request always reports a session that is not new, asking to update the status.
        val req = CheckVerificationRequestBody(
            isNewSession = false,
            updateRevalidationStatus = true
        )
        // The re-verification check runs on the repository's IO dispatcher
        val repository = checkReVerificationUseCase.repository as CheckReVerificationRepositoryImpl
        // The cast throws ClassCastException if the factory holds any other repository type; it is
        // needed to reach the implementation's dispatcher provider.
        when(val response = withContext(repository.dispatcherProvider.io) {
            repository.fetchReVerificationStatus(req)
        }) {
            is ApiResult.Success -> {
                response.value
            }
            is ApiResult.Failure -> {
                response.error
            }
        }
        when(val response = getUserIdUseCase.invoke()) {
            is Result2.Success -> {
                userId = response.value
            }
            is Result2.Failure -> {
                response.error
                userId = ""
            }
        }
        // Only the user id and the checker decide this branch; the outcome of the status call
        // above plays no part.
        if (userId.isNotEmpty() && reVerificationConfigUseCase.isEnabled()) {
            VersionConstants.reVerificationRequested = true
            reVerificationEvent.emit(ProfileEvent.ProfileRefresh)
        }
        return Result.success()
    }
}
