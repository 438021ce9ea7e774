/*
 * Collects eighteen required views of the view_editor_overlay layout into typed fields held
 * alongside the root; they span a drawing surface, effect lists, a timeline and several custom
 * editor widgets. inflate requires a parent, adds the layout's views to it and binds that parent,
 * so the root is the caller's container. bind resolves each id in a fixed sequence and constructs
 * the binding only after all succeed. Otherwise it throws with the resource name of the first
 * missing view. Several fields are custom widget classes, so the layout must declare those classes
 * or the typed assignments fail.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.fenriro.sdk.core.ui.widget.WaitDialogView;
import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.PlaybackControllerView;
import com.fenriro.sdk.veui.ui.widget.BoardView;
import com.fenriro.sdk.veui.ui.widget.EditorActionsView;
import com.fenriro.sdk.veui.ui.widget.TimeLineEditorView;

public final class ViewEditorOverlayBinding implements ViewBinding {
  /**
   * Whatever view bind received; after inflate this is the parent container, which may also hold
   * unrelated children.
   */
  @NonNull
  private final View rootView;

  /**
   * findViewById's generic result is cast on assignment, so the layout must use this custom class
   * or a subclass of it.
   */
  @NonNull
  public final EditorActionsView editorActionsView;

  @NonNull
  public final AppCompatImageView editorBackView;

  @NonNull
  public final BoardView editorBoardView;

  @NonNull
  public final AppCompatImageView editorBottomFadeGradient;

  @NonNull
  public final TextView editorColorEffectsLabel;

  @NonNull
  public final LinearLayout editorColorEffectsParentView;

  @NonNull
  public final RecyclerView editorColorEffectsRv;

  @NonNull
  public final TextView editorEffectUndoBtn;

  @NonNull
  public final PlaybackControllerView editorEffectsPlaybackView;

  /**
   * A Space draws nothing, yet bind still requires it; removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final Space editorMiddleTimelinePoint;

  @NonNull
  public final FrameLayout editorSurfaceParentView;

  /**
   * Its container is bound separately as editorSurfaceParentView, and both must be present.
   */
  @NonNull
  public final SurfaceView editorSurfaceView;

  @NonNull
  public final TimeLineEditorView editorTimeLineView;

  @NonNull
  public final AppCompatImageView editorTopFadeGradient;

  @NonNull
  public final TitledImageView editorTrimBtn;

  @NonNull
  public final ConstraintLayout editorVisualAndTimeEffectsParentView;

  @NonNull
  public final RecyclerView editorVisualAndTimeEffectsRv;

  @NonNull
  public final WaitDialogView editorWaitDialog;

  private ViewEditorOverlayBinding(@NonNull View rootView,
      @NonNull EditorActionsView editorActionsView,
      @NonNull AppCompatImageView editorBackView, @NonNull BoardView editorBoardView,
      @NonNull AppCompatImageView editorBottomFadeGradient,
      @NonNull TextView editorColorEffectsLabel,
      @NonNull LinearLayout editorColorEffectsParentView,
      @NonNull RecyclerView editorColorEffectsRv, @NonNull TextView editorEffectUndoBtn,
      @NonNull PlaybackControllerView editorEffectsPlaybackView,
      @NonNull Space editorMiddleTimelinePoint, @NonNull FrameLayout editorSurfaceParentView,
      @NonNull SurfaceView editorSurfaceView, @NonNull TimeLineEditorView editorTimeLineView,
      @NonNull AppCompatImageView editorTopFadeGradient, @NonNull TitledImageView editorTrimBtn,
      @NonNull ConstraintLayout editorVisualAndTimeEffectsParentView,
      @NonNull RecyclerView editorVisualAndTimeEffectsRv,
      @NonNull WaitDialogView editorWaitDialog) {
    this.rootView = rootView;
    this.editorActionsView = editorActionsView;
    this.editorBackView = editorBackView;
    this.editorBoardView = editorBoardView;
    this.editorBottomFadeGradient = editorBottomFadeGradient;
    this.editorColorEffectsLabel = editorColorEffectsLabel;
    this.editorColorEffectsParentView = editorColorEffectsParentView;
    this.editorColorEffectsRv = editorColorEffectsRv;
    this.editorEffectUndoBtn = editorEffectUndoBtn;
    this.editorEffectsPlaybackView = editorEffectsPlaybackView;
    this.editorMiddleTimelinePoint = editorMiddleTimelinePoint;
    this.editorSurfaceParentView = editorSurfaceParentView;
    this.editorSurfaceView = editorSurfaceView;
    this.editorTimeLineView = editorTimeLineView;
    this.editorTopFadeGradient = editorTopFadeGradient;
    this.editorTrimBtn = editorTrimBtn;
    this.editorVisualAndTimeEffectsParentView = editorVisualAndTimeEffectsParentView;
    this.editorVisualAndTimeEffectsRv = editorVisualAndTimeEffectsRv;
    this.editorWaitDialog = editorWaitDialog;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditorOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the argument's name before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root to this overload attaches the inflated views to parent; the returned
    // view is not needed.
    inflater.inflate(R.layout.view_editor_overlay, parent);
    // Lookups cover parent's entire hierarchy, including views it held before this call, so an
    // existing child with one of these ids could be found instead of the new one.
    return ViewEditorOverlayBinding.bind(parent);
  }

  /**
   * Can also wrap a hierarchy inflated elsewhere, as long as all eighteen ids are present with
   * compatible classes.
   */
  @NonNull
  public static ViewEditorOverlayBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A break from any null check skips the return below and lands on the error path, with id
    // still naming the failed lookup.
    missingId: {
      // Order matters only for reporting: if editorActionsView and editorWaitDialog are both
      // absent, the message names editorActionsView because it is checked first.
      id = R.id.editorActionsView;
      EditorActionsView editorActionsView = rootView.findViewById(id);
      if (editorActionsView == null) {
        break missingId;
      }

      id = R.id.editorBackView;
      AppCompatImageView editorBackView = rootView.findViewById(id);
      if (editorBackView == null) {
        break missingId;
      }

      id = R.id.editorBoardView;
      BoardView editorBoardView = rootView.findViewById(id);
      if (editorBoardView == null) {
        break missingId;
      }

      id = R.id.editorBottomFadeGradient;
      AppCompatImageView editorBottomFadeGradient = rootView.findViewById(id);
      if (editorBottomFadeGradient == null) {
        break missingId;
      }

      id = R.id.editorColorEffectsLabel;
      TextView editorColorEffectsLabel = rootView.findViewById(id);
      if (editorColorEffectsLabel == null) {
        break missingId;
      }

      id = R.id.editorColorEffectsParentView;
      LinearLayout editorColorEffectsParentView = rootView.findViewById(id);
      if (editorColorEffectsParentView == null) {
        break missingId;
      }

      id = R.id.editorColorEffectsRv;
      RecyclerView editorColorEffectsRv = rootView.findViewById(id);
      if (editorColorEffectsRv == null) {
        break missingId;
      }

      id = R.id.editorEffectUndoBtn;
      TextView editorEffectUndoBtn = rootView.findViewById(id);
      if (editorEffectUndoBtn == null) {
        break missingId;
      }

      id = R.id.editorEffectsPlaybackView;
      PlaybackControllerView editorEffectsPlaybackView = rootView.findViewById(id);
      if (editorEffectsPlaybackView == null) {
        break missingId;
      }

      id = R.id.editorMiddleTimelinePoint;
      Space editorMiddleTimelinePoint = rootView.findViewById(id);
      if (editorMiddleTimelinePoint == null) {
        break missingId;
      }

      id = R.id.editorSurfaceParentView;
      FrameLayout editorSurfaceParentView = rootView.findViewById(id);
      if (editorSurfaceParentView == null) {
        break missingId;
      }

      id = R.id.editorSurfaceView;
      SurfaceView editorSurfaceView = rootView.findViewById(id);
      if (editorSurfaceView == null) {
        break missingId;
      }

      id = R.id.editorTimeLineView;
      TimeLineEditorView editorTimeLineView = rootView.findViewById(id);
      if (editorTimeLineView == null) {
        break missingId;
      }

      id = R.id.editorTopFadeGradient;
      AppCompatImageView editorTopFadeGradient = rootView.findViewById(id);
      if (editorTopFadeGradient == null) {
        break missingId;
      }

      id = R.id.editorTrimBtn;
      TitledImageView editorTrimBtn = rootView.findViewById(id);
      if (editorTrimBtn == null) {
        break missingId;
      }

      id = R.id.editorVisualAndTimeEffectsParentView;
      ConstraintLayout editorVisualAndTimeEffectsParentView = rootView.findViewById(id);
      if (editorVisualAndTimeEffectsParentView == null) {
        break missingId;
      }

      id = R.id.editorVisualAndTimeEffectsRv;
      RecyclerView editorVisualAndTimeEffectsRv = rootView.findViewById(id);
      if (editorVisualAndTimeEffectsRv == null) {
        break missingId;
      }

      id = R.id.editorWaitDialog;
      WaitDialogView editorWaitDialog = rootView.findViewById(id);
      if (editorWaitDialog == null) {
        break missingId;
      }

      // Argument order must mirror the constructor's parameter list. Several parameters share a
      // type, such as the three AppCompatImageView and two RecyclerView ones, so a swap would
      // compile but fill the wrong fields.
      return new ViewEditorOverlayBinding(rootView, editorActionsView, editorBackView,
          editorBoardView, editorBottomFadeGradient, editorColorEffectsLabel,
          editorColorEffectsParentView, editorColorEffectsRv, editorEffectUndoBtn,
          editorEffectsPlaybackView, editorMiddleTimelinePoint, editorSurfaceParentView,
          editorSurfaceView, editorTimeLineView, editorTopFadeGradient, editorTrimBtn,
          editorVisualAndTimeEffectsParentView, editorVisualAndTimeEffectsRv, editorWaitDialog);
    }
    // Converts the int id to its resource name, in the form package:id/entry, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, since the block exits at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
