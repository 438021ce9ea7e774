/*
 * Message handler for RecordStartThread with two commands, shutdown and prepare record. The sender
 * methods post them to the thread's queue, and handleMessage dispatches each one to the thread
 * held through WeakHandler.
 */
package com.fenriro.android.sdk.camera;

import android.os.Message;
import android.util.Log;

import com.fenriro.sdk.core.threads.WeakHandler;

public class RecordStartHandler extends WeakHandler<RecordStartThread> {
    private static final String TAG = "RecordStartHandler";

    private final static int MSG_SHUTDOWN_THREAD = 0;
    private final static int MSG_PREPARE_RECORD = 1;

    public RecordStartHandler(RecordStartThread thread) {
        super(thread);
    }

    @Override
    public void handleMessage(Message msg) {
        // When getThread returns null, the message is dropped with a warning instead of being
        // handled.
        RecordStartThread thread = getThread();
        if (thread != null) {
            switch (msg.what) {
                case MSG_SHUTDOWN_THREAD: {
                    thread.shutdown();
                    break;
                }
                case MSG_PREPARE_RECORD: {
                    thread.handleCreateRecord((RecordBundle) msg.obj);
                    break;
                }
                default:
                    // Any other what value is a programming error and throws on the handler's
                    // thread.
                    throw new RuntimeException("unknown message " + msg.what);
            }
        } else {
            Log.w(TAG, "Empty camera thread");
        }
    }

    public void sendPrepareRecord(RecordBundle recordBundle) {
        sendMessage(obtainMessage(MSG_PREPARE_RECORD, recordBundle));
    }

    public void sendThreadShutdown() {
        sendMessage(obtainMessage(MSG_SHUTDOWN_THREAD));
    }
}
