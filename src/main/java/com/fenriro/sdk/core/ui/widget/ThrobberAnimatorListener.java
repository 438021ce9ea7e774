/*
 * Forwards each ValueAnimator frame to ThrobberView.onAnimatorUpdate for the wrapped view, always
 * passing the constant 180 with the view and the animator.
 */
package com.fenriro.sdk.core.ui.widget;

import android.animation.ValueAnimator;

public final class ThrobberAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ThrobberView widget;

    public ThrobberAnimatorListener(ThrobberView throbberView) {
        super();
        this.widget = throbberView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ThrobberView.onAnimatorUpdate(180, this.widget, valueAnimator);
    }
}
