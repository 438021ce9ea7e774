/*
 * Wraps one existing texture, passed in as obesTex, as a picture-in-picture source. The
 * constructor builds a single PictureInPictureDrawData from that texture, an identity texture
 * matrix and the PiP size. update hands back that same object on every call, ignoring drawOffset.
 * The source always reports itself ready, has type CAMERA and returns no audio parameters. Its
 * lifecycle and playback methods do nothing.
 */
package com.fenriro.android.sdk.camera;

import android.util.Size;

import com.fenriro.sdk.core.encoding.AudioDataSender;
import com.fenriro.sdk.core.encoding.AudioEncodeSourceParams;
import com.fenriro.sdk.core.gl.BnBGLUtils;
import com.fenriro.sdk.core.pip.PictureInPictureDrawData;
import com.fenriro.sdk.core.pip.PictureInPictureSource;
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams;
import com.fenriro.sdk.core.pip.params.PiPParamsSourceType;

import java.util.List;

public class CameraPiPSource implements PictureInPictureSource {

    private final PictureInPictureDrawData mDrawData;

    public CameraPiPSource(int obesTex, Size pipSize) {
        // An identity matrix leaves texture coordinates unchanged when the frame is sampled.
        final float[] texMatrix = BnBGLUtils.getIdentityMatrix();
        mDrawData = new PictureInPictureDrawData(obesTex, false, true,
                                                 texMatrix,
                                                 pipSize.getWidth(), pipSize.getHeight());
    }

    @Override
    public void release() {

    }

    @Override
    public void init() {

    }

    @Override
    public void input(List<PictureInPictureSourceParams> params) {

    }

    @Override
    public boolean isReadyToPlay() {
        // Always ready, since the texture and draw data exist from construction on.
        return true;
    }

    @Override
    public void prepareToPlay() {

    }

    @Override
    public void play(AudioDataSender audioSender, long postPositionUs) {

    }

    @Override
    public void seekTo(long pipPositionUs) {

    }

    @Override
    public void stop() {

    }

    @Override
    public PictureInPictureDrawData update(long drawOffset) {
        return mDrawData;
    }

    @Override
    public void onUpdateFinished() {

    }


    @Override
    public PiPParamsSourceType getType() {
        return PiPParamsSourceType.CAMERA;
    }

    @Override
    public AudioEncodeSourceParams getAudioEncodeParams() {
        // null means this source contributes no audio to encoding.
        return null;
    }

}
