/*
 * Wraps the layout_quiz_popup layout, whose root is a single TextView, exposing it both as the
 * root and as popup. The inflate overloads inflate the layout, attach only on request and pass the
 * root to bind. bind null-checks and casts that root.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenriro.sdk.veui.R;

public final class LayoutQuizPopupBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView popup;

  private LayoutQuizPopupBinding(@NonNull TextView rootView, @NonNull TextView popup) {
    this.rootView = rootView;
    this.popup = popup;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuizPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached during inflation so the popup's view is added to a parent only through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.layout_quiz_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuizPopupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The popup text view is the root itself, so popup and rootView are the same instance. A
    // non-TextView root fails here with ClassCastException.
    TextView popup = (TextView) rootView;

    return new LayoutQuizPopupBinding((TextView) rootView, popup);
  }
}
