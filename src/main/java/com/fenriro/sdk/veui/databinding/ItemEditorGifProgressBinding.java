/*
 * Binds the item_editor_gif_progress layout, whose FrameLayout root has no bound children, so the
 * binding holds just that root.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.veui.R;

/**
 * Contains data binding for the {@code R.layout.item_editor_gif_progress} resource
 *
 */
public final class ItemEditorGifProgressBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemEditorGifProgressBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditorGifProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditorGifProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind then wraps; the
    // parent only shapes layout params.
    View root = inflater.inflate(R.layout.item_editor_gif_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditorGifProgressBinding bind(@NonNull View rootView) {
    // A null root fails at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException.
    return new ItemEditorGifProgressBinding((FrameLayout) rootView);
  }
}
