/*
 * Binds the item_checkable_thumb layout, a FrameLayout root holding a duration text and a bordered
 * image. bind looks up both by ID, duration first, and builds the binding only when both are
 * found; otherwise it throws with the missing view's resource name.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.fenriro.sdk.veui.R;

/**
 * Contains data binding for the {@code R.layout.item_checkable_thumb} resource
 *
 */
public final class ItemCheckableThumbBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView thumbDurationView;

  @NonNull
  public final BorderedImageView thumbImageView;

  private ItemCheckableThumbBinding(@NonNull FrameLayout rootView,
      @NonNull TextView thumbDurationView, @NonNull BorderedImageView thumbImageView) {
    this.rootView = rootView;
    this.thumbDurationView = thumbDurationView;
    this.thumbImageView = thumbImageView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckableThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckableThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, not the parent, which is what
    // bind expects.
    View root = inflater.inflate(R.layout.item_checkable_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckableThumbBinding bind(@NonNull View rootView) {
    int id;
    // A miss breaks here with id set to that view's ID; when thumbDurationView is missing,
    // thumbImageView is never searched.
    missingId: {
      id = R.id.thumbDurationView;
      TextView thumbDurationView = rootView.findViewById(id);
      if (thumbDurationView == null) {
        break missingId;
      }

      id = R.id.thumbImageView;
      BorderedImageView thumbImageView = rootView.findViewById(id);
      if (thumbImageView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after both lookups; another root type throws
      // ClassCastException.
      return new ItemCheckableThumbBinding((FrameLayout) rootView, thumbDurationView,
          thumbImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException rather than returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
