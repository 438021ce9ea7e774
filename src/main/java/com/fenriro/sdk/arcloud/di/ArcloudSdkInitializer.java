/*
 * Gathers several unrelated one-method hooks in one class: a Koin factory helper, JSON decoding
 * that delegates to `JsonCodec`, registration of crash, error and ANR reporters when reporting is
 * enabled, rebuilding a `PlaybackSnapshot` from a `Bundle`, and dispatching an event to a player
 * listener. The methods share no state, so they can be called in any order.
 */
package com.fenriro.sdk.arcloud.di;

import android.os.Bundle;
import android.util.JsonReader;

import anr.AnrReporter;

import com.fenriro.sdk.audiobrowser.di.CrashShieldInitializer;
import com.fenriro.sdk.audiobrowser.domain.ErrorReportSender;

import config.AppContextHolder;
import config.ContentConsumptionTracker;

import json.JsonCodec;

import parser.JsonParser;

import playback.PlaybackState;

import player.PlayerListener;

import reporting.ReportRegistration;
import reporting.ReportRegistry;
import reporting.ReportingFeatures;

import snapshot.PlaybackSnapshot;

import java.io.IOException;
import java.util.ArrayList;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;

public final class ArcloudSdkInitializer implements JsonParser.Callback, ReportingFeatures.Callback, PlaybackState.Callback, JsonCodec.Callback {
    public ArcloudSdkInitializer() {
    }

    public ArcloudSdkInitializer(PlayerListener.EventInfo eventInfo, boolean flag) {
    }

    /**
     * Indexing the factory under its primary type lets the module resolve the single instance by
     * type. The new factory is returned so the caller can attach further bindings.
     */
    public static SingleInstanceFactory createSingleInstanceFactory(BeanDefinition definition, Module module) {
        SingleInstanceFactory factory = new SingleInstanceFactory<>(definition);
        module.indexPrimaryType(factory);
        return factory;
    }

    @Override
    public Object readJson(JsonReader reader) throws IOException {
        return JsonCodec.decode(reader);
    }

    @Override // reporting.ReportingFeatures.Callback
    public void onEnabledChanged(boolean collectCrashData) {
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        if (collectCrashData && ContentConsumptionTracker.isEnabled()) {
            ReportingFeatures reportingFeatures = ReportingFeatures.INSTANCE;
            ReportingFeatures.ReportType reportType = ReportingFeatures.ReportType.CrashReport;
            ReportRegistry.register(new ReportRegistration(new CrashShieldInitializer(), reportType));
            ReportingFeatures.ReportType reportType2 = ReportingFeatures.ReportType.ErrorReport;
            ReportRegistry.register(new ReportRegistration(new ErrorReportSender(), reportType2));
            ReportingFeatures.ReportType reportType3 = ReportingFeatures.ReportType.AnrReport;
            ReportRegistry.register(new ReportRegistration(new AnrReporter(), reportType3));
        }
    }

    @Override // playback.PlaybackState.Callback
    public PlaybackState fromBundle(Bundle bundle) {
        PlaybackSnapshot.PlaybackItem[] playbackItems;
        // The item list lives under key 1; an absent list gives an empty item array rather than
        // null.
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(PlaybackSnapshot.bundleKey(1));
        int i = 0;
        if (parcelableArrayList == null) {
            playbackItems = new PlaybackSnapshot.PlaybackItem[0];
        } else {
            playbackItems = new PlaybackSnapshot.PlaybackItem[parcelableArrayList.size()];
            while (i < parcelableArrayList.size()) {
                // Each element must be a Bundle, or the cast throws ClassCastException; items keep
                // their list order.
                playbackItems[i] = (PlaybackSnapshot.PlaybackItem) PlaybackSnapshot.PlaybackItem.CREATOR.fromBundle((Bundle) parcelableArrayList.get(i));
                i++;
            }
        }
        // Missing keys fall back to defaults. For example, a bundle holding only key 2 = 5000
        // yields no items, 5000, the long default given for key 3, and 0 for key 4, which is
        // Bundle.getInt's default.
        return new PlaybackSnapshot(null, playbackItems, bundle.getLong(PlaybackSnapshot.bundleKey(2), 0L), bundle.getLong(PlaybackSnapshot.bundleKey(3), -9223372036854775807L), bundle.getInt(PlaybackSnapshot.bundleKey(4)));
    }

    /**
     * Any object that is not a PlayerListener causes a ClassCastException.
     */
    @Override
    public void invoke(Object listener) {
        ((PlayerListener) listener).onEvent();
    }
}
