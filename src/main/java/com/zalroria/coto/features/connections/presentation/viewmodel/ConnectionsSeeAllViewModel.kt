/*
 * Decides once, at creation, which paged list the see-all screen shows, based on the "type"
 * navigation argument. resolveScreenType maps that argument to a SeeAllScreenType. Init then
 * builds a Pager for exactly one of userPages or invitePages and sets the other to an empty flow.
 * The pager uses the page configuration from the session's store and is cached in viewModelScope,
 * so collectors that return after a configuration change reuse the pages already loaded.
 */
package com.zalroria.coto.features.connections.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.connections2.PaginatedListFactory
import contacts.network.paging.GetMyNetworkDataSource
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitae
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import app.contacts3.ContactSyncUseCase
import app.contacts3.GetContactInvitesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import app.navigation.NavigationRouter
import app.userlist.flow.ConnectionSession
import timber.log.Timber

@HiltViewModel
class  ConnectionsSeeAllViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    dataProvider: ConnectionSession,
    private val dispatchers: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val connectionsRepository: ContactSyncUseCase,
    val inviteRepository: GetContactInvitesUseCase,
) : ViewModel() {

    /**
     * Read once; it is null when the argument is absent, and resolveScreenType treats null as
     * my-network.
     */
    private val screenTypeKey: String? = savedStateHandle.get<String>("type")

    /**
     * Both flows are vals without initializers, so each branch of init must assign both of them
     * exactly once.
     */
    val userPages: Flow<PagingData<User>>
    val invitePages: Flow<PagingData<ContactInvitae>>

    init {

        val config = dataProvider.store

        if(resolveScreenType() == SeeAllScreenType.CONNECTIONS_MY_NETWORK){
            Timber.i("Paginated platform users called")

            // The factory creates a new GetMyNetworkDataSource on each call, since Paging needs a
            // fresh source after every invalidation.
            userPages = Pager(
                config = config,
                pagingSourceFactory = { GetMyNetworkDataSource(connectionsRepository) }
            ).flow.cachedIn(viewModelScope).map { it }
            invitePages = emptyFlow()

        } else {
            Timber.i("Paginated invite to coto users called")
            userPages = emptyFlow()

            invitePages = Pager(
                config = config,
                pagingSourceFactory = PaginatedListFactory(this)
            ).flow.cachedIn(viewModelScope).map { it }

        }

    }

    fun resolveScreenType(): SeeAllScreenType {

        Timber.i("Screen Type for see all $screenTypeKey")

        // Example: a "type" equal to the invite value gives CONNECTIONS_INVITE_TO_COTO, while null
        // or any unknown string falls back to CONNECTIONS_MY_NETWORK.
        return when(screenTypeKey){
            SeeAllScreenType.CONNECTIONS_MY_NETWORK.value -> SeeAllScreenType.CONNECTIONS_MY_NETWORK
            SeeAllScreenType.CONNECTIONS_INVITE_TO_COTO.value -> SeeAllScreenType.CONNECTIONS_INVITE_TO_COTO
            else -> SeeAllScreenType.CONNECTIONS_MY_NETWORK
        }
    }
}
