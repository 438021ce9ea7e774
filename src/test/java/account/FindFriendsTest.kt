package account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.config.usecases.GetNorviToConfigUseCase
import app.contacts.data.ContactStoreHolder
import app.contacts3.ContactsPermissionUseCase
import app.contacts5.ContactsPermissionStore
import app.contactsync.ContactsSyncSchedulerImpl
import app.core.result.Result2
import kotlinx.coroutines.runBlocking
import com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels.NorviToViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.valnerio.viewmodels.AskContactPermissionsViewModelImpl
import contactsync.ContactsSyncDataSourceImpl
import loyalty.terms.GetHistorySettingsUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import syncworker.ContactsSyncWorkerUseCase

/** Find friends: the contacts answer is kept for the permission dialog, and skipping leads to the welcome landing. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FindFriendsTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() = graph.stop()

    @Test
    fun permissionAnswerIsKeptAndSkipOpensWelcomeLanding() {
        val permission = ContactsPermissionUseCase(ContactStoreHolder(ContactsPermissionStore(graph.stores)))
        val findFriends = NorviToViewModelImpl(
            GetNorviToConfigUseCase(graph.config, graph.dispatchers), graph.dispatchers, graph.navigator,
            GetHistorySettingsUseCase(graph.config, graph.dispatchers), permission,
            ContactsSyncWorkerUseCase(ContactsSyncSchedulerImpl(context)), ContactsSyncDataSourceImpl(graph.stores), graph.tracker,
        )
        findFriends.onRationaleDialogShown(true)
        graph.idleUntil { runBlocking { permission.isPermissionShown() } == Result2.Success(true) }
        val dialog = AskContactPermissionsViewModelImpl(graph.navigator, graph.dispatchers, permission, graph.tracker, ContactsSyncSchedulerImpl(context))
        graph.idleUntil { dialog.uiState.value.isPermissionDialogShown == true }
        assertEquals(true, dialog.uiState.value.isPermissionDialogShown)

        findFriends.onSkipClick()
        assertEquals(Screen.TorlaZo(), graph.navigatedTo()!!.screen)
    }
}
