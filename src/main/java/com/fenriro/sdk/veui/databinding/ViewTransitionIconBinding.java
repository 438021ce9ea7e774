package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.fenriro.sdk.veui.R;

/**
 * A view binding for the view "view_transition_icon.xml".
 */
public final class ViewTransitionIconBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView transitionIconView;

    private ViewTransitionIconBinding(@NonNull View rootView,
                                      @NonNull ImageView transitionIconView) {
        this.rootView = rootView;
        this.transitionIconView = transitionIconView;
    }

    /**
     * Bind all the views.
     * @param rootView The root view from which to get views.
     * @return Bound views.
     */
    @NonNull
    public static ViewTransitionIconBinding bind(@NonNull View rootView) {
        // With only one required view there is no labelled block; a missing view throws straight
        // away, naming the id's resource.
        int id;
        id = R.id.transitionIconView;
        ImageView transitionIconView = rootView.findViewById(id);
        if (transitionIconView == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        return new ViewTransitionIconBinding(rootView, transitionIconView);
    }

    /**
     * Inflate the layout and bind it.
     * @param inflater The LayoutInflater used to inflate the layout.
     * @param root The parent view that the inflated layout will be attached to.
     * @return Bound views.
     */
    @NonNull
    public static ViewTransitionIconBinding inflate(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup root) {
        // A null root is rejected explicitly, because @NonNull is not enforced at runtime.
        if (root == null) {
            throw new NullPointerException("parent");
        }
        // The content is inflated into root and root itself is searched and kept as the binding's
        // root.
        inflater.inflate(R.layout.view_transition_icon, root);
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }
}
