/*
 * Gathers several library callback interfaces in one class and passes each call to a helper. JSON
 * parsing goes to UserListToUiStateMapper and list loading to ListSources. Event dispatch casts
 * the listener to EventListener, and player activity writes AppContextHolder. The class holds no
 * state of its own.
 */
package com.fenriro.sdk.audiobrowser.data

import android.util.JsonReader
import app.AppContextHolder
import events.EventSource
import listener.EventListener
import lookup.ListSource
import lookup.ListSources
import mapper.UserListToUiStateMapper
import state.StateTracker
import java.util.Locale

internal class LibraryBridge() :
    EventSource.Callback,
    StateTracker.Listener,
    UserListToUiStateMapper.Parser,
    ListSource {

    constructor(eventInfo: EventListener.EventInfo, exception: Exception) : this()

    override fun parse(reader: JsonReader?): Any? = UserListToUiStateMapper.map(reader)

    @Throws(ListSources.LoadException::class)
    override fun getList(string: String?, shouldAddFavoriteTrack: Boolean, workMode: Boolean) = ListSources.loadList(
        string,
        shouldAddFavoriteTrack,
        workMode
    )

    override fun onActiveChanged(isPlayerActive: Boolean) {
        if (isPlayerActive) {
            AppContextHolder.flag = true
        } else {
            AppContextHolder
        }
    }

    /**
     * Throws ClassCastException for any listener that is not an EventListener.
     */
    override fun invoke(listener: Any) {
        (listener as EventListener).onEvent()
    }

    companion object {
        /**
         * Only the first decimals entries of args reach the formatter, and copyOf pads with nulls
         * when decimals exceeds args.size. For example, args [1.5, 2, 3] with decimals 2 formats
         * with 1.5 and 2.
         */
        @JvmStatic
        fun formatLocalized(
            args: Array<Any>,
            decimals: Int,
            locale: Locale,
            format: String,
            splitSymbol: String,
        ): String {

            return String.format(
                locale,
                format,
                *args.copyOf(decimals)
            )
        }
    }
}
