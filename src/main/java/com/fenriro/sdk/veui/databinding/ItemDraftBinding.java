/*
 * Binds the item_draft layout. bind looks up the duration text, thumbnail, name text and options
 * button by ID under a ConstraintLayout root and hands them to the private constructor. The root
 * is also stored as draftItemParent. Any missing view stops binding with an exception naming it.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.fenriro.sdk.veui.R;

/**
 * Contains data binding for the {@code R.layout.item_draft} resource
 *
 */
public final class ItemDraftBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView draftDurationText;

  /**
   * Not looked up: it is the root itself, cast in bind, so it matches getRoot.
   */
  @NonNull
  public final ConstraintLayout draftItemParent;

  @NonNull
  public final RoundedImageView draftItemThumbnailImage;

  @NonNull
  public final TextView draftNameText;

  @NonNull
  public final AppCompatImageView draftOptionsButton;

  private ItemDraftBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView draftDurationText, @NonNull ConstraintLayout draftItemParent,
      @NonNull RoundedImageView draftItemThumbnailImage, @NonNull TextView draftNameText,
      @NonNull AppCompatImageView draftOptionsButton) {
    this.rootView = rootView;
    this.draftDurationText = draftDurationText;
    this.draftItemParent = draftItemParent;
    this.draftItemThumbnailImage = draftItemThumbnailImage;
    this.draftNameText = draftNameText;
    this.draftOptionsButton = draftOptionsButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_draft, parent, false);
    // Adding to a null parent throws NullPointerException, so attaching needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDraftBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID tried, and a break sends control past the return to the throw. For
    // example, a missing draftNameText reports R.id.draftNameText, and draftOptionsButton is not
    // searched.
    missingId: {
      id = R.id.draftDurationText;
      TextView draftDurationText = rootView.findViewById(id);
      if (draftDurationText == null) {
        break missingId;
      }

      // Cast between lookups; a root that is not a ConstraintLayout throws ClassCastException
      // here, after draftDurationText was already found.
      ConstraintLayout draftItemParent = (ConstraintLayout) rootView;

      id = R.id.draftItemThumbnailImage;
      RoundedImageView draftItemThumbnailImage = rootView.findViewById(id);
      if (draftItemThumbnailImage == null) {
        break missingId;
      }

      id = R.id.draftNameText;
      TextView draftNameText = rootView.findViewById(id);
      if (draftNameText == null) {
        break missingId;
      }

      id = R.id.draftOptionsButton;
      AppCompatImageView draftOptionsButton = rootView.findViewById(id);
      if (draftOptionsButton == null) {
        break missingId;
      }

      // The root and draftItemParent receive the same reference.
      return new ItemDraftBinding((ConstraintLayout) rootView, draftDurationText, draftItemParent,
          draftItemThumbnailImage, draftNameText, draftOptionsButton);
    }
    // Only reached after a break; the numeric id becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
