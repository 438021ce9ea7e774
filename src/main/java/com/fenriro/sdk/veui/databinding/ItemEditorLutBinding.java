/*
 * Binds the item_editor_lut layout, whose root is a CheckableArEffectView with no bound children;
 * the binding wraps that view and returns it from getRoot.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.core.ui.widget.CheckableArEffectView;
import com.fenriro.sdk.veui.R;

/**
 * Contains data binding for the {@code R.layout.item_editor_lut} resource
 *
 */
public final class ItemEditorLutBinding {
  @NonNull
  private final CheckableArEffectView rootView;

  private ItemEditorLutBinding(@NonNull CheckableArEffectView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CheckableArEffectView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditorLutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditorLutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of the parent, so bind gets
    // the CheckableArEffectView.
    View root = inflater.inflate(R.layout.item_editor_lut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditorLutBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with the message rootView before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException; no child lookups happen.
    return new ItemEditorLutBinding((CheckableArEffectView) rootView);
  }
}
