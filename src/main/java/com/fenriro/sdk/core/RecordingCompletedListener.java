package com.fenriro.sdk.core;

import java.io.File;

/**
 * Reports the end of a recording, with its outcome and file.
 */
public interface RecordingCompletedListener {
    void onRecordingCompleted(boolean success, File file);
}
