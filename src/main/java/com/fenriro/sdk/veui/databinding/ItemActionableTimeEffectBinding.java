/*
 * Binds the item_actionable_time_effect layout, whose single ActionableEffectView is also its
 * root; the binding has no child fields and only keeps that root for getRoot.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.ActionableEffectView;

/**
 * Contains data binding for the {@code R.layout.item_actionable_time_effect} resource
 *
 */
public final class ItemActionableTimeEffectBinding {
  @NonNull
  private final ActionableEffectView rootView;

  private ItemActionableTimeEffectBinding(@NonNull ActionableEffectView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ActionableEffectView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionableTimeEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionableTimeEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_actionable_time_effect, parent, false);
    // attachToParent true needs a non-null parent; a null one throws NullPointerException when
    // addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionableTimeEffectBinding bind(@NonNull View rootView) {
    // Checks the root for null even though it is annotated non-null, failing early with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only step is a cast; any root that is not an ActionableEffectView throws
    // ClassCastException.
    return new ItemActionableTimeEffectBinding((ActionableEffectView) rootView);
  }
}
