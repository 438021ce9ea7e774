/*
 * Gives typed access to the fragment_editor_interactions layout: a close image, a title, a
 * description and a RecyclerView. The inflate overloads build the tree and hand its root to bind.
 * bind finds the four children by ID in a fixed order and throws naming the first missing one.
 * Unlike bindings that alias the root in a field, this one keeps the root only privately, behind
 * getRoot and getRootLayout.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.veui.R;

public final class FragmentEditorInteractionsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView editorInteractionsCloseBtn;

    @NonNull
    public final TextView editorInteractionsDesc;

    @NonNull
    public final RecyclerView editorInteractionsRecyclerView;

    @NonNull
    public final TextView editorInteractionsTitle;

    private FragmentEditorInteractionsBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ImageView editorInteractionsCloseBtn,
                                             @NonNull TextView editorInteractionsDesc,
                                             @NonNull RecyclerView editorInteractionsRecyclerView,
                                             @NonNull TextView editorInteractionsTitle) {
        this.rootView = rootView;
        this.editorInteractionsCloseBtn = editorInteractionsCloseBtn;
        this.editorInteractionsDesc = editorInteractionsDesc;
        this.editorInteractionsRecyclerView = editorInteractionsRecyclerView;
        this.editorInteractionsTitle = editorInteractionsTitle;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static FragmentEditorInteractionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditorInteractionsBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // The parent is passed only so layout params resolve. attachToRoot is false, and addView
        // runs only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_editor_interactions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditorInteractionsBinding bind(@NonNull View rootView) {
        // Assigned before every lookup so that, after a break, it identifies the view that came
        // back null.
        int id;
        missingId:
        {
            id = R.id.editorInteractionsCloseBtn;
            ImageView editorInteractionsCloseBtn = rootView.findViewById(id);
            if (editorInteractionsCloseBtn == null) {
                break missingId;
            }

            id = R.id.editorInteractionsDesc;
            TextView editorInteractionsDesc = rootView.findViewById(id);
            if (editorInteractionsDesc == null) {
                break missingId;
            }

            id = R.id.editorInteractionsRecyclerView;
            RecyclerView editorInteractionsRecyclerView = rootView.findViewById(id);
            if (editorInteractionsRecyclerView == null) {
                break missingId;
            }

            id = R.id.editorInteractionsTitle;
            TextView editorInteractionsTitle = rootView.findViewById(id);
            if (editorInteractionsTitle == null) {
                break missingId;
            }

            // The root is cast only here, after all four lookups have passed. A root that is not a
            // ConstraintLayout therefore raises ClassCastException only once every child has been
            // found.
            return new FragmentEditorInteractionsBinding((ConstraintLayout) rootView,
                    editorInteractionsCloseBtn, editorInteractionsDesc,
                    editorInteractionsRecyclerView, editorInteractionsTitle);
        }
        // Only a break leads here. For example, a layout lacking editorInteractionsDesc yields a
        // message ending in that ID's package:type/entry resource name, and the RecyclerView and
        // title are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
