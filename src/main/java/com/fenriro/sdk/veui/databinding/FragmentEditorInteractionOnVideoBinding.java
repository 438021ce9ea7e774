/*
 * Gives typed access to the views of the fragment_editor_interaction_on_video layout: two text
 * buttons, a ViewPager, an image, a frame container and a RecyclerView. Both inflate overloads
 * build the tree and hand its root to bind. bind resolves six children by ID in declaration order
 * and stops at the first one missing, turning that ID's resource name into the exception message.
 * editorRootView is not looked up: it is the root cast to ConstraintLayout, so it is the same
 * object as the private rootView and what getRootLayout returns.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenriro.sdk.veui.R;

public final class FragmentEditorInteractionOnVideoBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView editorInteractionCancelBtn;

    @NonNull
    public final TextView editorInteractionDoneBtn;

    @NonNull
    public final ViewPager editorInteractionDrawableViewPager;

    @NonNull
    public final ImageView editorInteractionFadeView;

    @NonNull
    public final FrameLayout editorInteractionViewContainer;

    @NonNull
    public final ConstraintLayout editorRootView;

    @NonNull
    public final RecyclerView interactionInterestRecyclerView;

    private FragmentEditorInteractionOnVideoBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull TextView editorInteractionCancelBtn,
                                                   @NonNull TextView editorInteractionDoneBtn,
                                                   @NonNull ViewPager editorInteractionDrawableViewPager,
                                                   @NonNull ImageView editorInteractionFadeView,
                                                   @NonNull FrameLayout editorInteractionViewContainer,
                                                   @NonNull ConstraintLayout editorRootView,
                                                   @NonNull RecyclerView interactionInterestRecyclerView) {
        this.rootView = rootView;
        this.editorInteractionCancelBtn = editorInteractionCancelBtn;
        this.editorInteractionDoneBtn = editorInteractionDoneBtn;
        this.editorInteractionDrawableViewPager = editorInteractionDrawableViewPager;
        this.editorInteractionFadeView = editorInteractionFadeView;
        this.editorInteractionViewContainer = editorInteractionViewContainer;
        this.editorRootView = editorRootView;
        this.interactionInterestRecyclerView = interactionInterestRecyclerView;
    }

    /**
     * Goes through getRootLayout, so callers get the same object, typed as View or as
     * ConstraintLayout.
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
    public static FragmentEditorInteractionOnVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params for the inflated root.
     * Attaching happens through addView only when attachToParent is true, so a null parent is
     * usable only with false.
     */
    @NonNull
    public static FragmentEditorInteractionOnVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_editor_interaction_on_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditorInteractionOnVideoBinding bind(@NonNull View rootView) {
        // Each lookup assigns id first, so after a break this variable still names the view that
        // was not found.
        int id;
        missingId:
        {
            // The first null ends the chain. A layout missing both buttons reports only
            // editorInteractionCancelBtn, and the later views are not searched.
            id = R.id.editorInteractionCancelBtn;
            TextView editorInteractionCancelBtn = rootView.findViewById(id);
            if (editorInteractionCancelBtn == null) {
                break missingId;
            }

            id = R.id.editorInteractionDoneBtn;
            TextView editorInteractionDoneBtn = rootView.findViewById(id);
            if (editorInteractionDoneBtn == null) {
                break missingId;
            }

            id = R.id.editorInteractionDrawableViewPager;
            ViewPager editorInteractionDrawableViewPager = rootView.findViewById(id);
            if (editorInteractionDrawableViewPager == null) {
                break missingId;
            }

            id = R.id.editorInteractionFadeView;
            ImageView editorInteractionFadeView = rootView.findViewById(id);
            if (editorInteractionFadeView == null) {
                break missingId;
            }

            id = R.id.editorInteractionViewContainer;
            FrameLayout editorInteractionViewContainer = rootView.findViewById(id);
            if (editorInteractionViewContainer == null) {
                break missingId;
            }

            // The cast sits between lookups. With the first five views present and a root that is
            // not a ConstraintLayout, bind throws ClassCastException here, before
            // interactionInterestRecyclerView is checked.
            ConstraintLayout editorRootView = (ConstraintLayout) rootView;

            id = R.id.interactionInterestRecyclerView;
            RecyclerView interactionInterestRecyclerView = rootView.findViewById(id);
            if (interactionInterestRecyclerView == null) {
                break missingId;
            }

            return new FragmentEditorInteractionOnVideoBinding((ConstraintLayout) rootView,
                    editorInteractionCancelBtn, editorInteractionDoneBtn,
                    editorInteractionDrawableViewPager, editorInteractionFadeView,
                    editorInteractionViewContainer, editorRootView, interactionInterestRecyclerView);
        }
        // For example, if editorInteractionFadeView is missing, id holds
        // R.id.editorInteractionFadeView and getResourceName supplies its package:type/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
