/*
 * Forwards a fixed whitelist of analytics events to Branch and attaches the user's alias when it
 * can be fetched. It also maps identity and session calls onto the Branch client. track filters by
 * event name, then fetches the alias and logs the event on the IO dispatcher inside the injected
 * scope, so the caller never blocks.
 */
package app.deeplink2

import android.content.Context
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.tracking.AnalyticsTracker
import app.user.injection.UserTokenProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import io.branch.referral.Branch
import io.branch.referral.util.BranchEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BranchEventsTracker @Inject constructor(
    private val branch: Branch,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val aliasProvider: UserTokenProvider,
    @ApplicationContext private val context: Context,
    private val ioScope: CoroutineScope
) : AnalyticsTracker {
    override fun isEnabled(): Boolean = true

    override fun track(
        eventName: String,
        params: Map<String, Any>?,
        eventId: String,
        isDebounced: Boolean
    ) {
        // Names outside trackedEvents are dropped before any coroutine starts; params, eventId and
        // isDebounced are never used.
        if (!trackedEvents.contains(eventName)) {
            return
        }
        ioScope.launch {
            withContext(dispatcherProvider.io) {
                // A failed alias lookup yields an empty alias, so the event is still logged but
                // without the custom property.
                val alias: String = when (val aliasResult = aliasProvider()) {
                    is Result2.Failure -> {
                        ""
                    }

                    is Result2.Success -> {
                        aliasResult.value
                    }
                }

                val buoReferrableEvent: BranchEvent = BranchEvent(eventName)

                if (alias.isNotEmpty()) {
                    buoReferrableEvent.addCustomDataProperty("user_alias_id", alias)
                }
                buoReferrableEvent.logEvent(context)
            }
        }
    }

    override fun start() {}

    override fun setAlias(alias: String) {
        // Sets the Branch identity, which stop clears through branch.logout.
        branch.setIdentity(alias)
    }

    override fun flush() {

    }

    override fun stop() {
        branch.logout()
    }

    companion object {
        @Deprecated(message = "")
        private val trackedEvents = listOf(
            "end_registration",
            "registration_start",
            "join_community",
        )
    }
}
