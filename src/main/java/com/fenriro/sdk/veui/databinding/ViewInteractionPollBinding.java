/*
 * Binds the view_interaction_poll layout, rooted at a PollView, and exposes its three
 * AppCompatEditText fields plus a Space and a Guideline. inflate always inflates a detached root,
 * adds it to parent only when attachToParent is true, and then binds it. bind resolves the five
 * child ids in order and throws naming the first one missing. It then casts the root to PollView.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.PollView;

public final class ViewInteractionPollBinding implements ViewBinding {
  @NonNull
  private final PollView rootView;

  @NonNull
  public final Space pollCenterSpace;

  /**
   * A ConstraintLayout Guideline is never drawn, yet bind still requires it to be present.
   */
  @NonNull
  public final Guideline pollGuideline;

  @NonNull
  public final AppCompatEditText pollNegativeEditView;

  @NonNull
  public final AppCompatEditText pollPositiveEditView;

  @NonNull
  public final AppCompatEditText pollQuestionView;

  private ViewInteractionPollBinding(@NonNull PollView rootView, @NonNull Space pollCenterSpace,
      @NonNull Guideline pollGuideline, @NonNull AppCompatEditText pollNegativeEditView,
      @NonNull AppCompatEditText pollPositiveEditView,
      @NonNull AppCompatEditText pollQuestionView) {
    this.rootView = rootView;
    this.pollCenterSpace = pollCenterSpace;
    this.pollGuideline = pollGuideline;
    this.pollNegativeEditView = pollNegativeEditView;
    this.pollPositiveEditView = pollPositiveEditView;
    this.pollQuestionView = pollQuestionView;
  }

  @Override
  @NonNull
  public PollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInteractionPollBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached and without a parent for layout params; the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInteractionPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps inflating and attaching separate, so parent's layout params apply in both
    // cases; if attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_interaction_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInteractionPollBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // Checked first, so if both pollCenterSpace and pollQuestionView are missing, the error
      // names pollCenterSpace.
      id = R.id.pollCenterSpace;
      Space pollCenterSpace = rootView.findViewById(id);
      if (pollCenterSpace == null) {
        break missingId;
      }

      id = R.id.pollGuideline;
      Guideline pollGuideline = rootView.findViewById(id);
      if (pollGuideline == null) {
        break missingId;
      }

      id = R.id.pollNegativeEditView;
      AppCompatEditText pollNegativeEditView = rootView.findViewById(id);
      if (pollNegativeEditView == null) {
        break missingId;
      }

      id = R.id.pollPositiveEditView;
      AppCompatEditText pollPositiveEditView = rootView.findViewById(id);
      if (pollPositiveEditView == null) {
        break missingId;
      }

      id = R.id.pollQuestionView;
      AppCompatEditText pollQuestionView = rootView.findViewById(id);
      if (pollQuestionView == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed; the cast throws ClassCastException when the
      // root is not a PollView.
      return new ViewInteractionPollBinding((PollView) rootView, pollCenterSpace, pollGuideline,
          pollNegativeEditView, pollPositiveEditView, pollQuestionView);
    }
    // Builds the message from the resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
