/*
 * Declares the contract for a releasable picture-in-picture source. It reports its source type and
 * audio encoding parameters, and accepts lists of source parameters, seeks and stop calls. It
 * plays into an audio data sender from a start time and returns draw data for a stream time in
 * microseconds.
 */
package com.fenriro.sdk.core.pip;

import com.fenriro.sdk.core.encoding.AudioDataSender;
import com.fenriro.sdk.core.encoding.AudioEncodeSourceParams;
import com.fenriro.sdk.core.media.ReleasableObject;
import com.fenriro.sdk.core.pip.params.PiPParamsSourceType;

import java.util.List;

public interface PictureInPictureSource extends ReleasableObject {

    public void init();

    public PiPParamsSourceType getType();

    public AudioEncodeSourceParams getAudioEncodeParams();

    /**
     * Call prepareToPlay() and then poll isReadyToPlay() until it returns true.
     */
    public void prepareToPlay();

    public boolean isReadyToPlay();

    public void input(List<PictureInPictureSourceParams> params);

    public void seekTo(long time);

    public PictureInPictureDrawData update(long streamTimeUs);

    public void onUpdateFinished();

    public void play(AudioDataSender audioDataSender, long timeMs);

    public void stop();

}
