/*
 * An Observer that picks its action by selector. Selector 0 sends an EditorMusicEffect to
 * onSelectedEffectChanged on an EditEqualizerEffectsBottomSheet target. Every other selector sends
 * an Event to setErrorEvent with a MediatorLiveData target.
 */
package com.fenriro.android.sdk.ve.timeline.music;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

import com.fenriro.sdk.core.ui.Event;
import com.fenriro.sdk.veui.data.EditorAREffectHandler;
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;

public final class MusicEffectObserver implements Observer {

    public final int selector;
    public final Object target;

    public MusicEffectObserver(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onChanged(Object p1) {
        // The target and value casts are unchecked; pairing the wrong target or value type with a
        // selector throws ClassCastException when a change arrives.
        switch(selector){
            case 0:
                EditEqualizerEffectsBottomSheet.onSelectedEffectChanged((EditEqualizerEffectsBottomSheet)target, (EditorMusicEffect)p1);
                break;
            default:
                EditorAREffectHandler.setErrorEvent((MediatorLiveData)target,(Event) p1);
                break;
        }
    }
}
