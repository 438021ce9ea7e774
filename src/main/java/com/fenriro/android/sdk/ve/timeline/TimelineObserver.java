/*
 * An Observer that picks its action by selector. Selector 0 passes target as a
 * TimelineBaseViewModel and the value as an Integer to onInternalPositionChanged. Any other value
 * passes target as a MediatorLiveData and the value as an EffectsLoadingResult to
 * postLoadingError.
 */
package com.fenriro.android.sdk.ve.timeline;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult;
import com.fenriro.sdk.veui.data.EditorAREffectHandler;

public final class TimelineObserver<T> implements Observer<T> {

    public final int selector;
    public final Object target;

    public TimelineObserver(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onChanged(T p1) {
        // The casts are unchecked, so a target that does not suit its selector throws
        // ClassCastException on the first change.
        switch(selector){
            case 0:
                TimelineBaseViewModel.onInternalPositionChanged((TimelineBaseViewModel)target, (Integer)p1);
                break;
            default:
                EditorAREffectHandler.postLoadingError((MediatorLiveData)target, (EffectsLoadingResult)p1);
                break;
        }
    }
}
