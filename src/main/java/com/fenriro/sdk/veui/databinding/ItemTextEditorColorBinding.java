/*
 * Wraps the item_text_editor_color layout, whose root is a CheckableColorView and which exposes no
 * children. Inflate and bind meet in bind, which rejects a null view and casts it to
 * CheckableColorView, so the binding's only content is that root.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.CheckableColorView;

public final class ItemTextEditorColorBinding implements ViewBinding {
  @NonNull
  private final CheckableColorView rootView;

  private ItemTextEditorColorBinding(@NonNull CheckableColorView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckableColorView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextEditorColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextEditorColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation. The view is added to it below when
    // attachToParent is true, and never when the one-argument overload passes a null parent.
    View root = inflater.inflate(R.layout.item_text_editor_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextEditorColorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a CheckableColorView fails here with ClassCastException.
    return new ItemTextEditorColorBinding((CheckableColorView) rootView);
  }
}
