/*
 * Wraps the item_interest layout, whose root is a single AppCompatTextView. The binding exposes
 * that view both through getRoot and as interestEditView. Inflation and binding follow the same
 * path: inflate the layout, optionally add it to the parent, then bind, which null-checks and
 * casts the root.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;

public final class ItemInterestBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView interestEditView;

  private ItemInterestBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView interestEditView) {
    this.rootView = rootView;
    this.interestEditView = interestEditView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. When attachToParent is true, it is added to the
    // parent in a separate step, so bind always sees the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInterestBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The text view is the root, so no child lookup is needed. interestEditView and rootView end
    // up as the same instance.
    AppCompatTextView interestEditView = (AppCompatTextView) rootView;

    return new ItemInterestBinding((AppCompatTextView) rootView, interestEditView);
  }
}
