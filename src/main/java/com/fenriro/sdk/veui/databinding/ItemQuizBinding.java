/*
 * Binds the item_quiz row, a ConstraintLayout holding an answer text field, an answer selection
 * image and a delete image, to typed public fields. The inflate overloads inflate the layout,
 * attach it only on request and pass the root to bind. bind looks the three children up by id in a
 * fixed order and builds the binding only when all are present. The first id that is not found is
 * turned into a NullPointerException naming that resource.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;

public final class ItemQuizBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText answerEditView;

  @NonNull
  public final AppCompatImageView answerSelectionView;

  @NonNull
  public final ImageView deleteImageView;

  private ItemQuizBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText answerEditView,
      @NonNull AppCompatImageView answerSelectionView, @NonNull ImageView deleteImageView) {
    this.rootView = rootView;
    this.answerEditView = answerEditView;
    this.answerSelectionView = answerSelectionView;
    this.deleteImageView = deleteImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only contributes layout params. Attaching is done explicitly
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.item_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuizBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Each lookup sets id before searching, so breaking out leaves id naming the view that was
    // absent. For example, if answerEditView and answerSelectionView are found but deleteImageView
    // is not, id ends as R.id.deleteImageView and the message names it.
    missingId: {
      id = R.id.answerEditView;
      // findViewById searches the root and all its descendants and returns null when no view has
      // this id.
      AppCompatEditText answerEditView = rootView.findViewById(id);
      if (answerEditView == null) {
        break missingId;
      }

      id = R.id.answerSelectionView;
      AppCompatImageView answerSelectionView = rootView.findViewById(id);
      if (answerSelectionView == null) {
        break missingId;
      }

      id = R.id.deleteImageView;
      ImageView deleteImageView = rootView.findViewById(id);
      if (deleteImageView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new ItemQuizBinding((ConstraintLayout) rootView, answerEditView, answerSelectionView,
          deleteImageView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
