/*
 * Builds analytics event payloads and either stores them for bulk upload or sends them at once.
 * Reaction events from a shared emitter drive a one-thread scheduler: Like starts a repeating sync
 * every 5 seconds, and Unlike cancels it. After each start and stop, the emitter is set back to
 * None. Each sync tick reads the unsynced events, runs the delete use case when its fetched list
 * is non-empty, then posts the batch and marks those events synced on success. isSyncing keeps
 * ticks from starting a second upload while one is in flight, and clearing the ViewModel shuts the
 * scheduler down.
 */
package analytics.pixel.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result2 as Result
import app.pixel.repository.PixelAnalyticsNetworkRepositoryImpl
import app.pixel.repository.recordBulkEvents
import app.event.PostReactionEvent
import app.tracking.AnalyticsTracker
import app.user.injection.UserTokenProvider
import auth.holders.ConfigWrapper
import auth.holders.ConfigWrapperAlt
import com.zalroria.coto.analytics.pixel.models.PixelBasicParamsRequest
import com.zalroria.coto.apis.pixel.data.network.models.PixelBulkSyncBody
import data.taldarix.DeleteSyncedPixelEventUseCase
import data.taldarix.FetchNonSyncedPixelEventUseCase
import data.taldarix.FetchSyncedPixelEventUseCase
import data.taldarix.PixelEventSaveUseCase
import data.taldarix.UpdatePixelEventUseCase
import data.remote.LocalConfigProvider
import flow.Emitter
import javax.inject.Inject
import kotlinx.coroutines.launch
import pixel.PixelEventEntity
import timber.log.Timber
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * ViewModel for sending the events and process it.
 */
class PixelAnalyticsViewModelImpl @Inject constructor(
    val configWrapper: ConfigWrapper,
    private val configWrapperAlt: ConfigWrapperAlt,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val pixelBasicParamsRequest: PixelBasicParamsRequest,
    private val userAliasRepository: UserTokenProvider,
    private val saveEventUseCase: PixelEventSaveUseCase,
    private val getUnsyncedEventsUseCase: FetchNonSyncedPixelEventUseCase,
    private val markEventsSyncedUseCase: UpdatePixelEventUseCase,
    private val getEventsToDeleteUseCase: FetchSyncedPixelEventUseCase,
    private val deleteEventsUseCase: DeleteSyncedPixelEventUseCase,
    private val pixelSyncEvent: Emitter<PostReactionEvent>,
    private val buildConfigDataSource: LocalConfigProvider
) : ViewModel(), AnalyticsTracker {
    
    /**
     * Set before a batch upload begins and cleared when the network call returns, with either
     * result, so ticks that arrive mid-upload only log.
     */
    private var isSyncing = false
    /**
     * Handle of the current repeating task; each start cancels it before replacing it, so repeated
     * Like events don't stack schedules.
     */
    private var syncFuture: ScheduledFuture<*>? = null
    /**
     * One thread runs the ticks in turn, but each tick only launches a coroutine, so the database
     * and network work runs on the io dispatcher.
     */
    private val poolExecutor: ScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1)

    init {
        // Collects for the ViewModel's whole life; None, which this class emits itself, falls to
        // the logging branch.
        viewModelScope.launch(dispatcherProvider.io) {
            pixelSyncEvent.flow.collect{
                when(it) {
                    is PostReactionEvent.Like -> {
                        Timber.i("Start timer event received")
                        startPoolExecutor()
                    }
                    is PostReactionEvent.Unlike -> {
                        Timber.i("Stop timer event received")
                        stopPoolExecutor()
                    }
                    else -> {Timber.i("No action for the event, $it") }
                }
            }
        }
    }

    override fun track(eventName: String, msgToSync: Map<String, Any>?, eventId: String, isBulk: Boolean) {
        Timber.i("Pixel event trigger, $eventName")
        viewModelScope.launch(dispatcherProvider.default) {
            // A failed alias lookup gives an empty alias, so the event is still recorded.
            val aliasResult = userAliasRepository()
            val alias = when (aliasResult) {
                is Result.Success -> aliasResult.value
                is Result.Failure -> ""
            }
            val payloadMap = mutableMapOf<String, Any>(
                "event_name" to eventName,
                "user_alias_id" to alias
            )

            val sysTime = System.currentTimeMillis()
            // Later writes win on a key clash: caller fields override event_timestamp and
            // event_name, and basic params override everything. For example, a caller key
            // "event_name" replaces the eventName argument.
            payloadMap["event_timestamp"] = sysTime

            msgToSync?.forEach { (key, value) ->
                payloadMap[key] = value
            }
            payloadMap.putAll(pixelBasicParamsRequest.basicParamsRequest)

            // Bulk events are only saved here and wait for the next sync tick; other events skip
            // local storage.
            if (isBulk) {
                Timber.i("Saving event locally")
                val entity = PixelEventEntity(eventId = eventId,
                    eventName = eventName, data = payloadMap,
                )
                saveEventUseCase.save(entity)
            } else {
                Timber.i("Syncing event directly")
                // Runs in its own io coroutine, so the outer coroutine doesn't wait for the send.
                viewModelScope.launch(dispatcherProvider.io) {
                    PixelSyncContinuation(this@PixelAnalyticsViewModelImpl, payloadMap).invokeSuspend()
                }
            }
        }
    }

    /**
     * Checks if analytics is enabled in build config: it is off in a debug build.
     */
    override fun isEnabled(): Boolean = !buildConfigDataSource.getLocalConfig().isDebug

    override fun start() {
    }

    override fun setAlias(alias: String) {
    }

    override fun flush() {
    }

    override fun stop() {
    }

    fun startPoolExecutor(){
        Timber.i("startPoolExecutor")
        // Each tick triggers a sync of the locally stored events
        syncFuture?.cancel(true)
        // An initial delay of 0 syncs right away, then every 5000 ms until cancelled.
        syncFuture = poolExecutor.scheduleAtFixedRate(
            {
                viewModelScope.launch(dispatcherProvider.io) {
                    Timber.i("Trigger sync")
                    fetchAndSyncEventsFromDB()
                }
            },
            /*initialDelay = */ 0,
            /*period = */ 5000,
            TimeUnit.MILLISECONDS
        )
        // Resets the emitter to None once the schedule is set.
        setNoneEvent()
    }

    private suspend fun fetchAndSyncEventsFromDB(){
        Timber.i("fetchAndSyncEventsFromDB")

        val bulkEvents = getUnsyncedEventsUseCase.invoke()
        val size = bulkEvents.size
        Timber.i("Sync check, size is $size, isSyncing = $isSyncing")

        // Skips the tick when the queue is empty or an upload is still in flight.
        if (size > 0 && !isSyncing) {
            // Cleared only in syncBulkEvents' coroutine, once the network result arrives.
            isSyncing = true
            // Before bulk call
            // 1. Clean server received bulk records
            val deleteLocalEvents = getEventsToDeleteUseCase.invoke()
            val bulkEventsSet = deleteLocalEvents.size
            if(bulkEventsSet > 0){
                Timber.i("Deleting synced events, $bulkEventsSet")
                deleteEventsUseCase.invoke()
            }
            Timber.i("Syncing events, queue size, $size")

            // 2. Sync bulk events
            syncBulkEvents(bulkEvents = bulkEvents)
        }else{
            Timber.i("Queue size is empty, $size")
        }
    }

    /**
     * The upload runs in a new coroutine, so the tick returns before it ends; isSyncing is what
     * keeps the next tick out until then.
     */
    private fun syncBulkEvents(bulkEvents: List<PixelEventEntity>) {
        Timber.i("syncBulkEvents")
        val payload = bulkEvents.map { it.data }

        viewModelScope.launch(dispatcherProvider.io) {
            // This cast needs pixelRepository to be PixelAnalyticsNetworkRepositoryImpl to reach
            // recordBulkEvents; any other type throws here.
            val result = (configWrapperAlt.pixelRepository as PixelAnalyticsNetworkRepositoryImpl).recordBulkEvents(PixelBulkSyncBody(payload))
            when (result) {
                is Result.Success -> {
                    Timber.i("Pixel event bulk synced successfully, ${bulkEvents.size}")
                    // Marks the same entities that were sent; on failure they stay unsynced and
                    // are picked up again by a later tick.
                    markEventsSyncedUseCase.update(bulkEvents)
                    isSyncing = false
                }
                is Result.Failure -> {
                    isSyncing = false
                    Timber.w("Pixel event bulk sync failed, size is ${payload.size}. Due to ${result.error}")
                }
            }
        }
    }

    fun setNoneEvent(){
        Timber.i("setNoneEvent")
        viewModelScope.launch(dispatcherProvider.io) {
            pixelSyncEvent.emit(PostReactionEvent.None)
        }
    }

    fun stopPoolExecutor() {
        Timber.i("stopPoolExecutor")
        setNoneEvent()
        // Interrupts a running tick; the executor stays alive, so a later Like can start it again.
        syncFuture?.cancel(true)
    }

    override fun onCleared() {
        // Drops pending ticks; coroutines already launched end with viewModelScope.
        poolExecutor.shutdownNow()
        super.onCleared()
    }
}
