/*
 * Binds the no-connection screen, whose root must be a ConstraintLayout holding a title, a message
 * and a retry button. Both inflate methods inflate the layout detached and optionally add it to a
 * parent; bind then finds the three children by ID in a fixed order. The first missing ID stops
 * the lookups and throws with that ID's resource name.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenriro.sdk.veui.R;

/**
 * A view binding for the view "view_no_connection.xml".
 */
public final class ViewNoConnectionBinding {

    /**
     * bind casts the root to ConstraintLayout only after all three children are found, so a wrong
     * root class surfaces there as ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView noConnectionMessageView;

    @NonNull
    public final Button noConnectionRetryButton;

    @NonNull
    public final TextView noConnectionTitleView;

    private ViewNoConnectionBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull TextView noConnectionMessageView,
                                    @NonNull Button noConnectionRetryButton,
                                    @NonNull TextView noConnectionTitleView) {
        this.rootView = rootView;
        this.noConnectionMessageView = noConnectionMessageView;
        this.noConnectionRetryButton = noConnectionRetryButton;
        this.noConnectionTitleView = noConnectionTitleView;
    }

    /**
     * Bind all the views.
     * @param rootView The root view from which to get views.
     * @return Bound views.
     */
    @NonNull
    public static ViewNoConnectionBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the throw below can still read which ID failed.
        int id;
        missingId: {
            // The lookup order decides which ID is reported. With both the message and the title
            // missing, the message view's ID is named.
            id = R.id.noConnectionMessageView;
            TextView noConnectionMessageView = rootView.findViewById(id);
            if (noConnectionMessageView == null) {
                break missingId;
            }

            id = R.id.noConnectionRetryButton;
            Button noConnectionRetryButton = rootView.findViewById(id);
            if (noConnectionRetryButton == null) {
                break missingId;
            }

            id = R.id.noConnectionTitleView;
            TextView noConnectionTitleView = rootView.findViewById(id);
            if (noConnectionTitleView == null) {
                break missingId;
            }

            // Reached only after every lookup returned non-null. The two TextView arguments must
            // keep their order, since swapping them would still compile.
            return new ViewNoConnectionBinding((ConstraintLayout) rootView, noConnectionMessageView,
                    noConnectionRetryButton, noConnectionTitleView);
        }
        // For a failed lookup, id holds that view's ID, for example R.id.noConnectionRetryButton
        // when only the button is absent, and getResourceName turns it into the readable name used
        // in the message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflate the layout and bind it.
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return Bound views.
     */
    @NonNull
    public static ViewNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching; the root's layout_*
        // attributes then get no parent to be resolved against.
        return inflate(inflater, null, false);
    }

    /** This factory method that allows you to inflate and bind the layout. */
    @NonNull
    public static ViewNoConnectionBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout root, which bind
        // needs. A non-null parent only lends its layout params.
        View rootView = inflater.inflate(R.layout.view_no_connection, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the inflated ConstraintLayout, which the caller adds to a parent itself when
        // attachToParent was false.
        return rootView;
    }
}
