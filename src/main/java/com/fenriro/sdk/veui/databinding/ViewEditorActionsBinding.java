/*
 * Wraps a view hierarchy that holds the editor's action controls and exposes thirteen of its views
 * as typed final fields, so callers avoid repeated lookups. inflate adds the view_editor_actions
 * layout's views into a required parent and then calls bind on that same parent, so the parent
 * itself becomes the root. bind searches the root's hierarchy for each id in a fixed order. It
 * builds the instance only when every view is found; otherwise it throws naming the first missing
 * id. Instances hold nothing beyond these references.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.fenriro.sdk.veui.R;

public final class ViewEditorActionsBinding implements ViewBinding {
  /**
   * The view passed to bind; when built through inflate, this is the caller's parent, not a view
   * created by the inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TitledImageView editorInteractionsBtn;

  @NonNull
  public final TitledImageView editorLutsEffectsBtn;

  @NonNull
  public final TitledImageView editorMaskEffectsBtn;

  @NonNull
  public final TitledImageView editorMusicBtn;

  @NonNull
  public final TextView editorNextButton;

  @NonNull
  public final TitledImageView editorPixelateEffectsBtn;

  @NonNull
  public final TitledImageView editorStickersBtn;

  @NonNull
  public final TitledImageView editorTextBtn;

  @NonNull
  public final TitledImageView editorTimeEffectsBtn;

  @NonNull
  public final TextView editorViewConfigBtn;

  @NonNull
  public final TitledImageView editorVisualEffectsBtn;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final LinearLayout iconsContainer;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private ViewEditorActionsBinding(@NonNull View rootView,
      @NonNull TitledImageView editorInteractionsBtn,
      @NonNull TitledImageView editorLutsEffectsBtn, @NonNull TitledImageView editorMaskEffectsBtn,
      @NonNull TitledImageView editorMusicBtn, @NonNull TextView editorNextButton,
      @NonNull TitledImageView editorPixelateEffectsBtn,
      @NonNull TitledImageView editorStickersBtn, @NonNull TitledImageView editorTextBtn,
      @NonNull TitledImageView editorTimeEffectsBtn, @NonNull TextView editorViewConfigBtn,
      @NonNull TitledImageView editorVisualEffectsBtn, @NonNull Guideline guidelineLeft,
      @NonNull LinearLayout iconsContainer) {
    this.rootView = rootView;
    this.editorInteractionsBtn = editorInteractionsBtn;
    this.editorLutsEffectsBtn = editorLutsEffectsBtn;
    this.editorMaskEffectsBtn = editorMaskEffectsBtn;
    this.editorMusicBtn = editorMusicBtn;
    this.editorNextButton = editorNextButton;
    this.editorPixelateEffectsBtn = editorPixelateEffectsBtn;
    this.editorStickersBtn = editorStickersBtn;
    this.editorTextBtn = editorTextBtn;
    this.editorTimeEffectsBtn = editorTimeEffectsBtn;
    this.editorViewConfigBtn = editorViewConfigBtn;
    this.editorVisualEffectsBtn = editorVisualEffectsBtn;
    this.guidelineLeft = guidelineLeft;
    this.iconsContainer = iconsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditorActionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time; this explicit check fails fast with a
    // message naming the argument before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated views to parent, so
    // its return value is not needed here.
    inflater.inflate(R.layout.view_editor_actions, parent);
    // All lookups then search parent's whole hierarchy, including any views it held before this
    // call.
    return ViewEditorActionsBinding.bind(parent);
  }

  /**
   * Also usable on its own for a hierarchy inflated elsewhere, if it contains all thirteen ids
   * with matching view types; a view of the wrong class fails with ClassCastException at the
   * assignment rather than with the missing-view error.
   */
  @NonNull
  public static ViewEditorActionsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the missing view;
    // falling off the end is impossible because the last statement returns.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported, e.g. editorInteractionsBtn ahead of any later one.
      id = R.id.editorInteractionsBtn;
      TitledImageView editorInteractionsBtn = rootView.findViewById(id);
      if (editorInteractionsBtn == null) {
        break missingId;
      }

      id = R.id.editorLutsEffectsBtn;
      TitledImageView editorLutsEffectsBtn = rootView.findViewById(id);
      if (editorLutsEffectsBtn == null) {
        break missingId;
      }

      id = R.id.editorMaskEffectsBtn;
      TitledImageView editorMaskEffectsBtn = rootView.findViewById(id);
      if (editorMaskEffectsBtn == null) {
        break missingId;
      }

      id = R.id.editorMusicBtn;
      TitledImageView editorMusicBtn = rootView.findViewById(id);
      if (editorMusicBtn == null) {
        break missingId;
      }

      id = R.id.editorNextButton;
      TextView editorNextButton = rootView.findViewById(id);
      if (editorNextButton == null) {
        break missingId;
      }

      id = R.id.editorPixelateEffectsBtn;
      TitledImageView editorPixelateEffectsBtn = rootView.findViewById(id);
      if (editorPixelateEffectsBtn == null) {
        break missingId;
      }

      id = R.id.editorStickersBtn;
      TitledImageView editorStickersBtn = rootView.findViewById(id);
      if (editorStickersBtn == null) {
        break missingId;
      }

      id = R.id.editorTextBtn;
      TitledImageView editorTextBtn = rootView.findViewById(id);
      if (editorTextBtn == null) {
        break missingId;
      }

      id = R.id.editorTimeEffectsBtn;
      TitledImageView editorTimeEffectsBtn = rootView.findViewById(id);
      if (editorTimeEffectsBtn == null) {
        break missingId;
      }

      id = R.id.editorViewConfigBtn;
      TextView editorViewConfigBtn = rootView.findViewById(id);
      if (editorViewConfigBtn == null) {
        break missingId;
      }

      id = R.id.editorVisualEffectsBtn;
      TitledImageView editorVisualEffectsBtn = rootView.findViewById(id);
      if (editorVisualEffectsBtn == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.iconsContainer;
      LinearLayout iconsContainer = rootView.findViewById(id);
      if (iconsContainer == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new ViewEditorActionsBinding(rootView, editorInteractionsBtn, editorLutsEffectsBtn,
          editorMaskEffectsBtn, editorMusicBtn, editorNextButton, editorPixelateEffectsBtn,
          editorStickersBtn, editorTextBtn, editorTimeEffectsBtn, editorViewConfigBtn,
          editorVisualEffectsBtn, guidelineLeft, iconsContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message; it throws if the id cannot be resolved in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the same type inflate uses for a null parent, with the
    // resolved name appended.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
