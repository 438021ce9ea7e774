/*
 * Wraps the item_editor_sticker layout, whose root is a single ImageView, in a typed holder.
 * Callers either inflate the layout through an inflate overload or pass an existing view to bind.
 * Both paths end in bind, which checks the root for null, casts it, and stores that one view
 * twice: as rootView and as itemEditorStickerImage.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;

public final class ItemEditorStickerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView itemEditorStickerImage;

  private ItemEditorStickerBinding(@NonNull ImageView rootView,
      @NonNull ImageView itemEditorStickerImage) {
    this.rootView = rootView;
    this.itemEditorStickerImage = itemEditorStickerImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditorStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditorStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. Adding to it happens below, so the
    // one-argument overload, which passes a null parent and false, never attaches.
    View root = inflater.inflate(R.layout.item_editor_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditorStickerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the sticker image, so both fields refer to the same object. A root of any
    // other type fails here with ClassCastException.
    ImageView itemEditorStickerImage = (ImageView) rootView;

    return new ItemEditorStickerBinding((ImageView) rootView, itemEditorStickerImage);
  }
}
