/*
 * Worker thread whose handler queue runs RecordBundle.prepareRecord, so muxer setup and encoder
 * start happen off the caller's thread.
 */
package com.fenriro.android.sdk.camera;

import com.fenriro.sdk.core.threads.BaseWorkThread;

public class RecordStartThread extends BaseWorkThread<RecordStartHandler> {

    public RecordStartThread() {
        super("RecordStartThread");
    }

    public void handleCreateRecord(RecordBundle recordBundle) {
        recordBundle.prepareRecord();
    }

    @Override
    public RecordStartHandler constructHandler() {
        return new RecordStartHandler(this);
    }
}
