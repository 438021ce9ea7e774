/*
 * Gives typed access to the views of the fragment_drafts layout. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each required child by ID in a fixed order
 * and either returns a fully filled instance or throws naming the first ID it could not find.
 * draftsParentView is not looked up: it is the root object itself, so the layout's root must be a
 * ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.veui.R;

public final class FragmentDraftsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView draftsBackView;

    @NonNull
    public final TextView draftsEmptyDescriptionView;

    @NonNull
    public final ConstraintLayout draftsParentView;

    @NonNull
    public final RecyclerView draftsRecyclerView;

    @NonNull
    public final TextView draftsTitleView;

    private FragmentDraftsBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull AppCompatImageView draftsBackView,
                                 @NonNull TextView draftsEmptyDescriptionView,
                                 @NonNull ConstraintLayout draftsParentView,
                                 @NonNull RecyclerView draftsRecyclerView, @NonNull TextView draftsTitleView) {
        this.rootView = rootView;
        this.draftsBackView = draftsBackView;
        this.draftsEmptyDescriptionView = draftsEmptyDescriptionView;
        this.draftsParentView = draftsParentView;
        this.draftsRecyclerView = draftsRecyclerView;
        this.draftsTitleView = draftsTitleView;
    }

    /**
     * Delegates to getRootLayout, so both getters return the same object, which is also
     * draftsParentView.
     */
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static FragmentDraftsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only for its layout params, since attachToRoot is false.
     * Attaching is done here by addView, and only when attachToParent is true, so that case needs
     * a non-null parent.
     */
    @NonNull
    public static FragmentDraftsBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_drafts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDraftsBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a lookup fails and breaks out of the labelled
        // block it still holds the ID that was missing.
        int id;
        missingId:
        {
            id = R.id.draftsBackView;
            AppCompatImageView draftsBackView = rootView.findViewById(id);
            if (draftsBackView == null) {
                break missingId;
            }

            id = R.id.draftsEmptyDescriptionView;
            TextView draftsEmptyDescriptionView = rootView.findViewById(id);
            if (draftsEmptyDescriptionView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException, not
            // with the missing-ID error, once the first two lookups have passed.
            ConstraintLayout draftsParentView = (ConstraintLayout) rootView;

            id = R.id.draftsRecyclerView;
            RecyclerView draftsRecyclerView = rootView.findViewById(id);
            if (draftsRecyclerView == null) {
                break missingId;
            }

            id = R.id.draftsTitleView;
            TextView draftsTitleView = rootView.findViewById(id);
            if (draftsTitleView == null) {
                break missingId;
            }

            return new FragmentDraftsBinding((ConstraintLayout) rootView, draftsBackView,
                    draftsEmptyDescriptionView, draftsParentView, draftsRecyclerView, draftsTitleView);
        }
        // Reached only by a break. For example, with draftsRecyclerView absent, id is
        // R.id.draftsRecyclerView and the message ends with its resource name in
        // package:type/entry form; draftsTitleView is then never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
