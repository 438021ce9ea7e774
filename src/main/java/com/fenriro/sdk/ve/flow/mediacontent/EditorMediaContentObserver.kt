/*
 * Watches the whole external MediaStore files collection and passes each change on to the
 * listener. registerContentObservers attaches one shared observer with descendant notifications
 * on, so changes under any child URI also arrive. unregisterContentObservers detaches that
 * observer and then notifies the listener once more. The no-argument Handler binds the callbacks
 * to the Looper of the thread that constructs this object, so construction needs a thread with a
 * Looper.
 */
package com.fenriro.sdk.ve.flow.mediacontent

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import com.fenriro.sdk.core.data.MediaContentChangeListener

/**
 * Notifies [listener] about changes in the external media storage.
 */
class EditorMediaContentObserver(
    private val context: Context,
    private val listener: MediaContentChangeListener
) : MediaContentObserver {

    companion object {
        private val MEDIA_DATA_URI: Uri = MediaStore.Files.getContentUri("external")
    }

    /**
     * One instance is kept so that unregister removes the same observer that register added.
     */
    private val mediaDataContentObserver =
        MediaDataContentObserver(Handler())

    override fun registerContentObservers() {
        context.contentResolver.registerContentObserver(MEDIA_DATA_URI, true, mediaDataContentObserver)
    }

    override fun unregisterContentObservers() {
        context.contentResolver.unregisterContentObserver(mediaDataContentObserver)

        // Fires after detaching, so the listener gets a last change signal even when the media did
        // not change.
        listener.onMediaContentChanged()
    }

    inner class MediaDataContentObserver : ContentObserver {
        constructor(handler: Handler) : super(handler)

        /**
         * Returning true also delivers notifications caused by this observer's own changes.
         */
        override fun deliverSelfNotifications(): Boolean {
            return true
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            listener.onMediaContentChanged()
        }
    }
}
