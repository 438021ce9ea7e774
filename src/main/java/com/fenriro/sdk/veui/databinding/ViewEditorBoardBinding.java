/*
 * Wraps a hierarchy holding a single required ImageView from the view_editor_board layout. inflate
 * attaches the layout's views to a required parent and binds that parent as the root. bind looks
 * up the one id and throws, naming it, if it is absent.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;

public final class ViewEditorBoardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView editorBoardDeleteImage;

  private ViewEditorBoardBinding(@NonNull View rootView, @NonNull ImageView editorBoardDeleteImage) {
    this.rootView = rootView;
    this.editorBoardDeleteImage = editorBoardDeleteImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditorBoardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit because the annotation is not checked at run time; it fails before the inflater is
    // touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Views land inside parent, so getRoot later returns parent itself.
    inflater.inflate(R.layout.view_editor_board, parent);
    return ViewEditorBoardBinding.bind(parent);
  }

  @NonNull
  public static ViewEditorBoardBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Even with a single lookup, the label routes the failure to the shared error path below.
    missingId: {
      id = R.id.editorBoardDeleteImage;
      ImageView editorBoardDeleteImage = rootView.findViewById(id);
      if (editorBoardDeleteImage == null) {
        break missingId;
      }

      return new ViewEditorBoardBinding(rootView, editorBoardDeleteImage);
    }
    // Resolves the id to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
