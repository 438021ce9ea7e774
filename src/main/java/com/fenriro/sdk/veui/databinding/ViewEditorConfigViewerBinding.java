/*
 * Holds typed references into the view_editor_config_viewer layout, whose root must be a
 * LinearLayout. Unlike the parent-attached bindings, inflate creates a standalone root, optionally
 * adds it to a parent, and then binds that root. bind finds the close image and the text view by
 * id and reuses the root itself as the parent-view field.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;

public final class ViewEditorConfigViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView editorConfigViewerCloseView;

  /**
   * Same object as rootView; it is taken by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout editorConfigViewerParentView;

  @NonNull
  public final TextView editorConfigViewerText;

  private ViewEditorConfigViewerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView editorConfigViewerCloseView,
      @NonNull LinearLayout editorConfigViewerParentView,
      @NonNull TextView editorConfigViewerText) {
    this.rootView = rootView;
    this.editorConfigViewerCloseView = editorConfigViewerCloseView;
    this.editorConfigViewerParentView = editorConfigViewerParentView;
    this.editorConfigViewerText = editorConfigViewerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditorConfigViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditorConfigViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, if given, only supplies layout params; attaching is done
    // separately below so one path serves both choices.
    View root = inflater.inflate(R.layout.view_editor_config_viewer, parent, false);
    // Passing true with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditorConfigViewerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.editorConfigViewerCloseView;
      AppCompatImageView editorConfigViewerCloseView = rootView.findViewById(id);
      if (editorConfigViewerCloseView == null) {
        break missingId;
      }

      // No id lookup: the root itself is this view, and the cast throws ClassCastException if the
      // root is not a LinearLayout.
      LinearLayout editorConfigViewerParentView = (LinearLayout) rootView;

      id = R.id.editorConfigViewerText;
      TextView editorConfigViewerText = rootView.findViewById(id);
      if (editorConfigViewerText == null) {
        break missingId;
      }

      return new ViewEditorConfigViewerBinding((LinearLayout) rootView, editorConfigViewerCloseView,
          editorConfigViewerParentView, editorConfigViewerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
