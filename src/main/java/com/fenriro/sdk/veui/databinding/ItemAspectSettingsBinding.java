/*
 * Binds the item_aspect_settings layout. bind finds the description text and the bordered image by
 * ID inside a LinearLayout root and passes them, with the root, to the private constructor. If
 * either is missing, bind throws instead of returning a binding.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.fenriro.sdk.veui.R;

/**
 * Contains data binding for the {@code R.layout.item_aspect_settings} resource
 *
 */
public final class ItemAspectSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aspectSettingsDescription;

  @NonNull
  public final BorderedImageView aspectSettingsImage;

  /**
   * Same object as the root: bind casts the root into this field rather than searching for it.
   */
  @NonNull
  public final LinearLayout aspectSettingsParent;

  private ItemAspectSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aspectSettingsDescription, @NonNull BorderedImageView aspectSettingsImage,
      @NonNull LinearLayout aspectSettingsParent) {
    this.rootView = rootView;
    this.aspectSettingsDescription = aspectSettingsDescription;
    this.aspectSettingsImage = aspectSettingsImage;
    this.aspectSettingsParent = aspectSettingsParent;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAspectSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAspectSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_aspect_settings, parent, false);
    // attachToParent true needs a non-null parent, or this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAspectSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view breaks out of this block and id then names it, so a missing
    // aspectSettingsImage yields a message with that ID's resource name.
    missingId: {
      id = R.id.aspectSettingsDescription;
      TextView aspectSettingsDescription = rootView.findViewById(id);
      if (aspectSettingsDescription == null) {
        break missingId;
      }

      id = R.id.aspectSettingsImage;
      BorderedImageView aspectSettingsImage = rootView.findViewById(id);
      if (aspectSettingsImage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout aspectSettingsParent = (LinearLayout) rootView;

      return new ItemAspectSettingsBinding((LinearLayout) rootView, aspectSettingsDescription,
          aspectSettingsImage, aspectSettingsParent);
    }
    // Reached only after a break; converts the stored ID to its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
