/*
 * Binds the item_transition layout, a LinearLayout root holding a thumbnail FrameLayout, an image
 * and a title, to typed fields. Inflating attaches to the parent only when asked, then calls bind.
 * bind finds the three children by id in order and stops at the first missing one. The root is
 * exposed twice, as getRoot and as transitionParent, since both refer to the same LinearLayout.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;

public final class ItemTransitionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView transitionItemImage;

  @NonNull
  public final FrameLayout transitionItemThumb;

  @NonNull
  public final TextView transitionItemTitle;

  @NonNull
  public final LinearLayout transitionParent;

  private ItemTransitionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView transitionItemImage, @NonNull FrameLayout transitionItemThumb,
      @NonNull TextView transitionItemTitle, @NonNull LinearLayout transitionParent) {
    this.rootView = rootView;
    this.transitionItemImage = transitionItemImage;
    this.transitionItemThumb = transitionItemThumb;
    this.transitionItemTitle = transitionItemTitle;
    this.transitionParent = transitionParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies layout params. The explicit addView below performs
    // attachment only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_transition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransitionBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Each step records its id before the lookup, so a break leaves id pointing at the first
    // absent view. If the image and the thumb are found but the title is missing, id ends as
    // R.id.transitionItemTitle.
    missingId: {
      id = R.id.transitionItemImage;
      // findViewById scans the root and its whole subtree and returns null if nothing carries this
      // id.
      AppCompatImageView transitionItemImage = rootView.findViewById(id);
      if (transitionItemImage == null) {
        break missingId;
      }

      id = R.id.transitionItemThumb;
      FrameLayout transitionItemThumb = rootView.findViewById(id);
      if (transitionItemThumb == null) {
        break missingId;
      }

      id = R.id.transitionItemTitle;
      TextView transitionItemTitle = rootView.findViewById(id);
      if (transitionItemTitle == null) {
        break missingId;
      }

      // transitionParent is not looked up by id: it is the root itself. This cast and the one
      // below throw ClassCastException if the root is not a LinearLayout.
      LinearLayout transitionParent = (LinearLayout) rootView;

      return new ItemTransitionBinding((LinearLayout) rootView, transitionItemImage,
          transitionItemThumb, transitionItemTitle, transitionParent);
    }
    // Reached only after a break. The numeric id is converted to its resource name so the
    // exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
