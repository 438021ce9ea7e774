/*
 * Wraps the views of the fragment_video_trimmer layout in one object with typed, final fields, so
 * callers reach them without their own lookups. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up each required child by ID in a fixed order and hands all
 * of them to the private constructor. Binding fails as a whole: the first ID that finds no view
 * stops the lookups and throws, so an instance exists only with every field set. The root must be
 * a ConstraintLayout, and it also serves as trimmerParentView.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.WaitDialogView;
import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.TrimmerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineContainerView;

/**
 * Contains data binding for the {@code R.layout.fragment_video_trimmer} resource
 *
 */
public final class FragmentVideoTrimmerBinding {
  /**
   * Root of the bound tree, exposed through getRoot; the same object is also held in
   * trimmerParentView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView singleTrimmerCurrentTimeView;

  @NonNull
  public final TextView singleTrimmerTotalTimeView;

  @NonNull
  public final TrimmerView singleTrimmerView;

  @NonNull
  public final AppCompatImageView trimAspectBtn;

  @NonNull
  public final AppCompatImageButton trimPlayButton;

  @NonNull
  public final SurfaceView trimSurfaceView;

  @NonNull
  public final TextView trimmerActionCancelButton;

  @NonNull
  public final TextView trimmerActionDoneButton;

  @NonNull
  public final Barrier trimmerActionsBarrier;

  @NonNull
  public final RecyclerView trimmerAspectsRecyclerView;

  @NonNull
  public final Barrier trimmerContentBackgroundBarrier;

  @NonNull
  public final Barrier trimmerContentBarrier;

  /**
   * Not found by lookup: bind casts the root itself into this field, so it and getRoot return the
   * same view.
   */
  @NonNull
  public final ConstraintLayout trimmerParentView;

  @NonNull
  public final FrameLayout trimmerSurfaceParentView;

  @NonNull
  public final TextView trimmerThumbsHintText;

  @NonNull
  public final RecyclerView trimmerThumbsRecyclerView;

  @NonNull
  public final RecyclerView trimmerTimelineActionButtonsRecyclerView;

  @NonNull
  public final TimelineContainerView trimmerTimelineView;

  @NonNull
  public final RecyclerView trimmerTransitionsRecyclerView;

  @NonNull
  public final WaitDialogView trimmerWaitDialog;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null; it
   * stores them without further checks.
   */
  private FragmentVideoTrimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView singleTrimmerCurrentTimeView, @NonNull TextView singleTrimmerTotalTimeView,
      @NonNull TrimmerView singleTrimmerView, @NonNull AppCompatImageView trimAspectBtn,
      @NonNull AppCompatImageButton trimPlayButton, @NonNull SurfaceView trimSurfaceView,
      @NonNull TextView trimmerActionCancelButton, @NonNull TextView trimmerActionDoneButton,
      @NonNull Barrier trimmerActionsBarrier, @NonNull RecyclerView trimmerAspectsRecyclerView,
      @NonNull Barrier trimmerContentBackgroundBarrier, @NonNull Barrier trimmerContentBarrier,
      @NonNull ConstraintLayout trimmerParentView,
      @NonNull FrameLayout trimmerSurfaceParentView, @NonNull TextView trimmerThumbsHintText,
      @NonNull RecyclerView trimmerThumbsRecyclerView,
      @NonNull RecyclerView trimmerTimelineActionButtonsRecyclerView,
      @NonNull TimelineContainerView trimmerTimelineView,
      @NonNull RecyclerView trimmerTransitionsRecyclerView,
      @NonNull WaitDialogView trimmerWaitDialog) {
    this.rootView = rootView;
    this.singleTrimmerCurrentTimeView = singleTrimmerCurrentTimeView;
    this.singleTrimmerTotalTimeView = singleTrimmerTotalTimeView;
    this.singleTrimmerView = singleTrimmerView;
    this.trimAspectBtn = trimAspectBtn;
    this.trimPlayButton = trimPlayButton;
    this.trimSurfaceView = trimSurfaceView;
    this.trimmerActionCancelButton = trimmerActionCancelButton;
    this.trimmerActionDoneButton = trimmerActionDoneButton;
    this.trimmerActionsBarrier = trimmerActionsBarrier;
    this.trimmerAspectsRecyclerView = trimmerAspectsRecyclerView;
    this.trimmerContentBackgroundBarrier = trimmerContentBackgroundBarrier;
    this.trimmerContentBarrier = trimmerContentBarrier;
    this.trimmerParentView = trimmerParentView;
    this.trimmerSurfaceParentView = trimmerSurfaceParentView;
    this.trimmerThumbsHintText = trimmerThumbsHintText;
    this.trimmerThumbsRecyclerView = trimmerThumbsRecyclerView;
    this.trimmerTimelineActionButtonsRecyclerView = trimmerTimelineActionButtonsRecyclerView;
    this.trimmerTimelineView = trimmerTimelineView;
    this.trimmerTransitionsRecyclerView = trimmerTransitionsRecyclerView;
    this.trimmerWaitDialog = trimmerWaitDialog;
  }

  /**
   * Returns the top view of the bound tree for callers to attach or display; its children are
   * reached through the public fields.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no layout params from a container and the root
   * stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentVideoTrimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoTrimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root rather than the
    // parent, which is what bind needs. The parent, when given, only lets the inflater build
    // layout params that fit it. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_video_trimmer, parent, false);
    // With attachToParent true a parent is required; a null parent here throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root in both cases, since inflate above was told not to attach.
    return bind(root);
  }

  @NonNull
  public static FragmentVideoTrimmerBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so after a break it names the view that was missing.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw below;
    // reaching the end of the block means every lookup succeeded.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if
      // trimSurfaceView is absent, id still holds R.id.trimSurfaceView at the break and the later
      // views are never searched.
      id = R.id.singleTrimmerCurrentTimeView;
      TextView singleTrimmerCurrentTimeView = rootView.findViewById(id);
      if (singleTrimmerCurrentTimeView == null) {
        break missingId;
      }

      id = R.id.singleTrimmerTotalTimeView;
      TextView singleTrimmerTotalTimeView = rootView.findViewById(id);
      if (singleTrimmerTotalTimeView == null) {
        break missingId;
      }

      id = R.id.singleTrimmerView;
      TrimmerView singleTrimmerView = rootView.findViewById(id);
      if (singleTrimmerView == null) {
        break missingId;
      }

      id = R.id.trimAspectBtn;
      AppCompatImageView trimAspectBtn = rootView.findViewById(id);
      if (trimAspectBtn == null) {
        break missingId;
      }

      id = R.id.trimPlayButton;
      AppCompatImageButton trimPlayButton = rootView.findViewById(id);
      if (trimPlayButton == null) {
        break missingId;
      }

      id = R.id.trimSurfaceView;
      SurfaceView trimSurfaceView = rootView.findViewById(id);
      if (trimSurfaceView == null) {
        break missingId;
      }

      id = R.id.trimmerActionCancelButton;
      TextView trimmerActionCancelButton = rootView.findViewById(id);
      if (trimmerActionCancelButton == null) {
        break missingId;
      }

      id = R.id.trimmerActionDoneButton;
      TextView trimmerActionDoneButton = rootView.findViewById(id);
      if (trimmerActionDoneButton == null) {
        break missingId;
      }

      id = R.id.trimmerActionsBarrier;
      Barrier trimmerActionsBarrier = rootView.findViewById(id);
      if (trimmerActionsBarrier == null) {
        break missingId;
      }

      id = R.id.trimmerAspectsRecyclerView;
      RecyclerView trimmerAspectsRecyclerView = rootView.findViewById(id);
      if (trimmerAspectsRecyclerView == null) {
        break missingId;
      }

      id = R.id.trimmerContentBackgroundBarrier;
      Barrier trimmerContentBackgroundBarrier = rootView.findViewById(id);
      if (trimmerContentBackgroundBarrier == null) {
        break missingId;
      }

      id = R.id.trimmerContentBarrier;
      Barrier trimmerContentBarrier = rootView.findViewById(id);
      if (trimmerContentBarrier == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root that is not a ConstraintLayout throws
      // ClassCastException here, before the later lookups run.
      ConstraintLayout trimmerParentView = (ConstraintLayout) rootView;

      id = R.id.trimmerSurfaceParentView;
      FrameLayout trimmerSurfaceParentView = rootView.findViewById(id);
      if (trimmerSurfaceParentView == null) {
        break missingId;
      }

      id = R.id.trimmerThumbsHintText;
      TextView trimmerThumbsHintText = rootView.findViewById(id);
      if (trimmerThumbsHintText == null) {
        break missingId;
      }

      id = R.id.trimmerThumbsRecyclerView;
      RecyclerView trimmerThumbsRecyclerView = rootView.findViewById(id);
      if (trimmerThumbsRecyclerView == null) {
        break missingId;
      }

      id = R.id.trimmerTimelineActionButtonsRecyclerView;
      RecyclerView trimmerTimelineActionButtonsRecyclerView = rootView.findViewById(id);
      if (trimmerTimelineActionButtonsRecyclerView == null) {
        break missingId;
      }

      id = R.id.trimmerTimelineView;
      TimelineContainerView trimmerTimelineView = rootView.findViewById(id);
      if (trimmerTimelineView == null) {
        break missingId;
      }

      id = R.id.trimmerTransitionsRecyclerView;
      RecyclerView trimmerTransitionsRecyclerView = rootView.findViewById(id);
      if (trimmerTransitionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.trimmerWaitDialog;
      WaitDialogView trimmerWaitDialog = rootView.findViewById(id);
      if (trimmerWaitDialog == null) {
        break missingId;
      }

      // The root is cast again for the private field, giving it and trimmerParentView the same
      // reference.
      return new FragmentVideoTrimmerBinding((ConstraintLayout) rootView,
          singleTrimmerCurrentTimeView, singleTrimmerTotalTimeView, singleTrimmerView, trimAspectBtn,
          trimPlayButton, trimSurfaceView, trimmerActionCancelButton, trimmerActionDoneButton,
          trimmerActionsBarrier, trimmerAspectsRecyclerView, trimmerContentBackgroundBarrier,
          trimmerContentBarrier, trimmerParentView, trimmerSurfaceParentView, trimmerThumbsHintText,
          trimmerThumbsRecyclerView, trimmerTimelineActionButtonsRecyclerView,
          trimmerTimelineView, trimmerTransitionsRecyclerView, trimmerWaitDialog);
    }
    // Turns the numeric ID into its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException carrying the resource name, instead of returning a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
