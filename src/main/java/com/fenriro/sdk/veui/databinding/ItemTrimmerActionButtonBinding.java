/*
 * Binds the item_trimmer_action_button layout, a ConstraintLayout holding an icon ImageView and a
 * label AppCompatTextView. Each inflate overload inflates the layout detached, adds it to the
 * parent only when requested and passes the root to bind. bind looks up the icon and then the
 * label, building the binding only if both exist. Otherwise it throws with the first missing id's
 * resource name.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;

public final class ItemTrimmerActionButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView trimmerActionButtonIcon;

  @NonNull
  public final AppCompatTextView trimmerActionButtonLabel;

  private ItemTrimmerActionButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView trimmerActionButtonIcon,
      @NonNull AppCompatTextView trimmerActionButtonLabel) {
    this.rootView = rootView;
    this.trimmerActionButtonIcon = trimmerActionButtonIcon;
    this.trimmerActionButtonLabel = trimmerActionButtonLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrimmerActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrimmerActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, only provides layout params here. Whether the button is actually
    // added is decided by attachToParent just below.
    View root = inflater.inflate(R.layout.item_trimmer_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrimmerActionButtonBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // id is assigned before each lookup so that a break identifies the missing view. If the icon
    // is present but the label is not, id ends as R.id.trimmerActionButtonLabel.
    missingId: {
      id = R.id.trimmerActionButtonIcon;
      ImageView trimmerActionButtonIcon = rootView.findViewById(id);
      if (trimmerActionButtonIcon == null) {
        break missingId;
      }

      id = R.id.trimmerActionButtonLabel;
      AppCompatTextView trimmerActionButtonLabel = rootView.findViewById(id);
      if (trimmerActionButtonLabel == null) {
        break missingId;
      }

      // Reached only when both children were found. The root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ItemTrimmerActionButtonBinding((ConstraintLayout) rootView,
          trimmerActionButtonIcon, trimmerActionButtonLabel);
    }
    // getResourceName maps the numeric id to its full resource name for the message. It throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
