package com.zalroria.coto.workers.synccontacts.worker

import android.app.Application
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.contacts.ContactsApi
import app.contacts.ContactsNetworkDataSourceImpl
import app.contacts.data.ContactFetchRepositoryImpl
import app.contacts.data.ContactFetchRepositoryImplTest
import app.contacts.data.ContactNetworkRepositoryImpl
import app.contacts2.ContactSuccessMapper
import app.contacts2.DefaultProvider
import app.contacts2.ProviderHolder
import app.contacts2.StatelessProvider
import app.contacts3.ContactListUseCase
import app.contacts3.ContactUploadUseCase
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.datastore2.DataStoreProvider
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.SubCategoryMapper
import contactsync.ContactsSyncDataSourceImpl
import data.remote.SearchApi
import data.remote.SessionStore
import feed.signedInRetrofit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import welbevo.UserListResponseMapper
import worker.AppWorkerFactory
import java.util.UUID

/** The worker reads the device contacts, uploads them to the backend replacement and marks them synced. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsSyncWorkerTest {
    private val backend = CotoBackend().start()
    private val user = backend.addSignedInUser("eve", "SUCCESS")

    @After
    fun stop() = backend.stop()

    @Test
    fun uploadsTheNormalisedContactsAndMarksThemSynced() = runBlocking {
        Robolectric.setupContentProvider(ContactFetchRepositoryImplTest.PhoneRows::class.java, "com.android.contacts")
        val app = RuntimeEnvironment.getApplication()
        val retrofit = signedInRetrofit(backend.url, user.second)
        val country = object : SessionStore {
            override suspend fun saveSessionId(sessionId: String) = Unit
            override suspend fun getSessionId(): String? = "+91"
            override suspend fun fetchSessionId(): Result2<String?> = Result2.Success("+91")
        }
        val repository = ContactNetworkRepositoryImpl(
            CoroutineDispatcherProviderImpl(),
            ContactsNetworkDataSourceImpl(retrofit.create(ContactsApi::class.java), retrofit.create(SearchApi::class.java)),
            ContactSuccessMapper(), StatelessProvider(), ProviderHolder(DefaultProvider()),
            UserListResponseMapper(UserListMapper2(UserMapper(CategoryListMapper(SubCategoryMapper())))),
        )
        val syncState = ContactsSyncDataSourceImpl(DataStoreProvider(app))
        val factory = AppWorkerFactory(mapOf(ContactsSyncWorker::class.java.name to { context, parameters ->
            ContactsSyncWorker(context, parameters, ContactListUseCase(ContactFetchRepositoryImpl(app, country)),
                ContactUploadUseCase(repository), syncState)
        }))
        val parameters = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            0, 0, { it.run() }, Dispatchers.Unconfined, WorkManagerTaskExecutor { it.run() }, factory,
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() })
        val worker = factory.createWorker(app, ContactsSyncWorker::class.java.name, parameters) as ContactsSyncWorker

        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertEquals(listOf("Ann" to "+15550100", "Cid" to "5550101"),
            backend.connect.contacts[user.first]!!.map { it["contactName"].asString to it["contactNumber"].asString })
        assertEquals(Result2.Success(true), syncState.areContactsSynced())
    }
}
