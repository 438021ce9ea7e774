/*
 * Binds the view_actionable_effect layout, whose views are inflated directly into a
 * caller-supplied parent, to typed fields for a download animation, a download button, a bordered
 * image and a title. inflate requires a non-null parent, adds the layout's views to it and then
 * binds against that parent, so getRoot returns the parent rather than a separate layout root.
 * bind checks the four ids in order and throws on the first one it cannot find.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.fenriro.sdk.veui.R;

public final class ViewActionableEffectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView downloadingAnimationView;

  @NonNull
  public final ImageView effectDownloadBtn;

  @NonNull
  public final BorderedImageView effectImageView;

  @NonNull
  public final TextView effectTitleView;

  private ViewActionableEffectBinding(@NonNull View rootView,
      @NonNull LottieAnimationView downloadingAnimationView,
      @NonNull ImageView effectDownloadBtn, @NonNull BorderedImageView effectImageView,
      @NonNull TextView effectTitleView) {
    this.rootView = rootView;
    this.downloadingAnimationView = downloadingAnimationView;
    this.effectDownloadBtn = effectDownloadBtn;
    this.effectImageView = effectImageView;
    this.effectTitleView = effectTitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionableEffectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is inflated into it and the parent then serves as
    // the root passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to that parent.
    // There is no option to keep them detached.
    inflater.inflate(R.layout.view_actionable_effect, parent);
    // Binding against the parent means the id lookups search the parent's whole subtree, so its
    // other children must not reuse these ids.
    return bind(parent);
  }

  @NonNull
  public static ViewActionableEffectBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // id is updated before every lookup so a break carries the missing view's id out. If the first
    // three views are found but the title is not, id ends as R.id.effectTitleView.
    missingId: {
      id = R.id.downloadingAnimationView;
      LottieAnimationView downloadingAnimationView = rootView.findViewById(id);
      if (downloadingAnimationView == null) {
        break missingId;
      }

      id = R.id.effectDownloadBtn;
      ImageView effectDownloadBtn = rootView.findViewById(id);
      if (effectDownloadBtn == null) {
        break missingId;
      }

      id = R.id.effectImageView;
      BorderedImageView effectImageView = rootView.findViewById(id);
      if (effectImageView == null) {
        break missingId;
      }

      id = R.id.effectTitleView;
      TextView effectTitleView = rootView.findViewById(id);
      if (effectTitleView == null) {
        break missingId;
      }

      // Unlike the other bindings, the root is stored uncast as a View, so any parent type is
      // accepted here.
      return new ViewActionableEffectBinding(rootView, downloadingAnimationView, effectDownloadBtn,
          effectImageView, effectTitleView);
    }
    // The numeric id is turned into its resource name so the exception message names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
