/*
 * Holds what is known about an effect: its url, the recognizer features it needs and four flags
 * for audio, video, touch and background-separation use. The constructor stores each argument as
 * given, each getter returns its field, and toString prints all six.
 */
package com.fenriro.sdk.effect_player;

import androidx.annotation.Keep;

import com.fenriro.sdk.recognizer.FeatureId;

import java.util.HashSet;

@Keep
public final class EffectInfo {

    final String url;

    /**
     * Stored and returned by reference, not copied, so changes made to the set after construction
     * or through the getter show up in this object.
     */
    final HashSet<FeatureId> recognizerFeatures;

    final boolean usesAudio;

    final boolean usesVideo;

    final boolean usesTouches;

    final boolean usesBgSeparation;

    /**
     * No checks are made: a null url or a null set is stored, and toString prints it as null.
     */
    public EffectInfo(
            String url,
            HashSet<FeatureId> recognizerFeatures,
            boolean usesAudio,
            boolean usesVideo,
            boolean usesTouches,
            boolean usesBgSeparation
    ) {
        this.url = url;
        this.recognizerFeatures = recognizerFeatures;
        this.usesAudio = usesAudio;
        this.usesVideo = usesVideo;
        this.usesTouches = usesTouches;
        this.usesBgSeparation = usesBgSeparation;
    }

    public HashSet<FeatureId> getRecognizerFeatures() {
        return recognizerFeatures;
    }

    public String getUrl() {
        return url;
    }

    public boolean getUsesAudio() {
        return usesAudio;
    }

    public boolean getUsesBgSeparation() {
        return usesBgSeparation;
    }

    public boolean getUsesTouches() {
        return usesTouches;
    }

    public boolean getUsesVideo() {
        return usesVideo;
    }

    /**
     * For example, url mask with no features and only audio gives
     * EffectInfo{url=mask,recognizerFeatures=[],usesAudio=true,usesVideo=false,usesTouches=false,usesBgSeparation=false}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EffectInfo{");
        builder.append("url=");
        builder.append(this.url);
        builder.append(",");
        builder.append("recognizerFeatures=");
        builder.append(this.recognizerFeatures);
        builder.append(",");
        builder.append("usesAudio=");
        builder.append(this.usesAudio);
        builder.append(",");
        builder.append("usesVideo=");
        builder.append(this.usesVideo);
        builder.append(",");
        builder.append("usesTouches=");
        builder.append(this.usesTouches);
        builder.append(",");
        builder.append("usesBgSeparation=");
        builder.append(this.usesBgSeparation);
        builder.append("}");
        return builder.toString();
    }
}
