package com.fenriro.sdk.core;

import java.io.File;

/**
 * Reports the end of a recording: whether it failed, and its file.
 */
public interface RecordingCompletedListener {
    void onRecordingCompleted(boolean error, File file);
}
