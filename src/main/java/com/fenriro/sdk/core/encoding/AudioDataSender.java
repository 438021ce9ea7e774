package com.fenriro.sdk.core.encoding;

import android.os.ParcelUuid;

import com.fenriro.sdk.core.media.AudioSamplesHolder;

/**
 * Receives recorded audio samples.
 */
public interface AudioDataSender {

    /**
     * This method is called whenever there is some new available audio samples.
     *
     * @param audioName Id of the recorded audio track.
     * @param data Holder contains audio samples recorded.
     */
    void sendAudioData(ParcelUuid audioName, AudioSamplesHolder data);
}
