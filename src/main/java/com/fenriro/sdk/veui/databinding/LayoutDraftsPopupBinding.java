/*
 * Binds the layout_drafts_popup layout, a ConstraintLayout holding two TextView buttons for delete
 * and edit, to typed fields. Inflation, with optional attachment to a parent, always ends in bind.
 * bind finds the delete button first, then the edit button, and constructs the binding only when
 * both are present. A missing one produces a NullPointerException naming its resource.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;

public final class LayoutDraftsPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView draftOptionsDeleteButton;

  @NonNull
  public final TextView draftOptionsEditButton;

  private LayoutDraftsPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView draftOptionsDeleteButton, @NonNull TextView draftOptionsEditButton) {
    this.rootView = rootView;
    this.draftOptionsDeleteButton = draftOptionsDeleteButton;
    this.draftOptionsEditButton = draftOptionsEditButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDraftsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDraftsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params while attachment stays an
    // explicit step controlled by attachToParent.
    View root = inflater.inflate(R.layout.layout_drafts_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDraftsPopupBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Setting id ahead of each search means a break carries the missing view's id out of the
    // block. If the delete button exists but the edit button does not, id is
    // R.id.draftOptionsEditButton.
    missingId: {
      id = R.id.draftOptionsDeleteButton;
      TextView draftOptionsDeleteButton = rootView.findViewById(id);
      if (draftOptionsDeleteButton == null) {
        break missingId;
      }

      id = R.id.draftOptionsEditButton;
      TextView draftOptionsEditButton = rootView.findViewById(id);
      if (draftOptionsEditButton == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new LayoutDraftsPopupBinding((ConstraintLayout) rootView, draftOptionsDeleteButton,
          draftOptionsEditButton);
    }
    // Converts the numeric id into its resource name so the exception message says which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
