/*
 * Binds the layout_editor_back_popup layout, a ConstraintLayout holding two TextView buttons for
 * discarding changes and updating the draft, to typed fields. Both inflate overloads produce the
 * root, add it to the parent only on request and pass it to bind. bind searches for the discard
 * button and then the update button. It returns a binding only when both are found and otherwise
 * throws with the first missing id's name.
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

public final class LayoutEditorBackPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView editorDiscardChangesButton;

  @NonNull
  public final TextView editorUpdateDraftButton;

  private LayoutEditorBackPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView editorDiscardChangesButton, @NonNull TextView editorUpdateDraftButton) {
    this.rootView = rootView;
    this.editorDiscardChangesButton = editorDiscardChangesButton;
    this.editorUpdateDraftButton = editorUpdateDraftButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditorBackPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditorBackPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params during inflation. The view is added to it
    // afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_editor_back_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditorBackPopupBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Each lookup first stores its id, so leaving the block early keeps the id of the absent view.
    // If the discard button is found but the update button is not, id ends as
    // R.id.editorUpdateDraftButton.
    missingId: {
      id = R.id.editorDiscardChangesButton;
      TextView editorDiscardChangesButton = rootView.findViewById(id);
      if (editorDiscardChangesButton == null) {
        break missingId;
      }

      id = R.id.editorUpdateDraftButton;
      TextView editorUpdateDraftButton = rootView.findViewById(id);
      if (editorUpdateDraftButton == null) {
        break missingId;
      }

      // Runs only when both buttons were found. The root must be a ConstraintLayout, otherwise
      // this cast throws ClassCastException.
      return new LayoutEditorBackPopupBinding((ConstraintLayout) rootView,
          editorDiscardChangesButton, editorUpdateDraftButton);
    }
    // getResourceName yields the full resource name for the message. It throws
    // Resources.NotFoundException if the id is not defined in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
