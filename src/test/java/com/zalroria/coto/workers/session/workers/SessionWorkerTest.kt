package com.zalroria.coto.workers.session.workers

import account.AccountGraph
import android.app.Application
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.cylalor.VeldeVioEnabledChecker
import app.event.ProfileEvent
import app.session.CheckReVerificationDataSourceImpl
import app.session.UserApi
import app.user.injection.CommunityUserProvider
import app.user.injection.UserStoreFactory
import app.user.repository.CheckReVerificationRepositoryImpl
import app.veldevio.UserVideoMapper
import config.VersionConstants
import flow.SharedEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import permissions.PermissionsHelper
import welbevo.ProfileFactory
import worker.AppWorkerFactory
import java.util.concurrent.Executors

/**
 * The scheduler enqueues the session worker as unique work; the app's worker factory (its entry as
 * AppComponent2 writes it) makes it; it checks re-verification with the backend replacement and raises
 * a profile refresh for the signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionWorkerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val graph = AccountGraph(app)

    @After
    fun stop() = graph.stop()

    @Test
    fun theScheduledWorkerChecksReVerificationAndRaisesAProfileRefresh() {
        val (userId, token, _) = graph.backend.addSignedInUser("eve", "SUCCESS")
        graph.tokenStore.setToken(token)
        runBlocking { graph.settings.setLanguage(userId) }
        graph.backend.connect.sessionCounts[userId] = 5
        val profileEvents = SharedEmitter<ProfileEvent>()
        val factory = AppWorkerFactory(mapOf(SessionWorker::class.java.name to { context, parameters ->
            SessionWorker(
                context, parameters, profileEvents, VeldeVioEnabledChecker(UserVideoMapper()),
                CommunityUserProvider(graph.userRepository),
                UserStoreFactory(CheckReVerificationRepositoryImpl(
                    CheckReVerificationDataSourceImpl(graph.retrofit.create(UserApi::class.java)), graph.dispatchers, ProfileFactory(),
                )),
            )
        }))
        WorkManager.initialize(app, Configuration.Builder().setWorkerFactory(factory)
            .setExecutor(Executors.newSingleThreadExecutor()).build())

        PermissionsHelper(app).schedule()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("session_worker").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // Robolectric's process runs no scheduler: the worker is made as WorkManager makes it, through the factory.
        val parameters = WorkerParameters(work.id, Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            0, 0, { it.run() }, Dispatchers.Unconfined, WorkManagerTaskExecutor { it.run() }, factory,
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() })
        val worker = factory.createWorker(app, SessionWorker::class.java.name, parameters) as SessionWorker

        assertEquals(ListenableWorker.Result.success(), graph.run { worker.doWork() })
        assertEquals(0, graph.backend.connect.sessionCounts[userId])
        assertEquals(ProfileEvent.ProfileRefresh, profileEvents.flow.replayCache.single())
        assertTrue(VersionConstants.reVerificationRequested)
    }
}
