/*
 * Gives typed access to the fragment_editor_stickers layout: a content frame, a no-stickers label,
 * a RecyclerView, a search view and an included no-connection section. The inflate overloads
 * create the tree and pass its root to bind. bind resolves the children by ID in a fixed order and
 * throws naming the first missing one. The no-connection section is stored as a nested binding
 * rather than a view. stickersParentView is the root itself, so the root must be a LinearLayout.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.EditorSearchView;
import com.fenriro.sdk.veui.R;

public final class FragmentEditorStickersBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout editorStickersContentParentView;

    /**
     * Holds the binding built from the no-connection view, not the view, so its children are
     * reached through this object.
     */
    @NonNull
    public final ViewNoConnectionBinding editorStickersNoConnection;

    @NonNull
    public final TextView editorStickersNoStickers;

    @NonNull
    public final RecyclerView editorStickersRv;

    @NonNull
    public final EditorSearchView editorStickersSearch;

    @NonNull
    public final LinearLayout stickersParentView;

    private FragmentEditorStickersBinding(@NonNull LinearLayout rootView,
                                         @NonNull FrameLayout editorStickersContentParentView,
                                         @NonNull ViewNoConnectionBinding editorStickersNoConnection,
                                         @NonNull TextView editorStickersNoStickers,
                                         @NonNull RecyclerView editorStickersRv,
                                         @NonNull EditorSearchView editorStickersSearch,
                                         @NonNull LinearLayout stickersParentView) {
        this.rootView = rootView;
        this.editorStickersContentParentView = editorStickersContentParentView;
        this.editorStickersNoConnection = editorStickersNoConnection;
        this.editorStickersNoStickers = editorStickersNoStickers;
        this.editorStickersRv = editorStickersRv;
        this.editorStickersSearch = editorStickersSearch;
        this.stickersParentView = stickersParentView;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static FragmentEditorStickersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditorStickersBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is false, so the parent only lends layout params. addView attaches the root
        // only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_editor_stickers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditorStickersBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.editorStickersContentParentView;
            FrameLayout editorStickersContentParentView = rootView.findViewById(id);
            if (editorStickersContentParentView == null) {
                break missingId;
            }

            // Typed as plain View because it is only handed on to ViewNoConnectionBinding.bind.
            // The null check comes first, so bind is never called with null.
            id = R.id.editorStickersNoConnection;
            View editorStickersNoConnection = rootView.findViewById(id);
            if (editorStickersNoConnection == null) {
                break missingId;
            }
            // Anything bind throws propagates straight out and is not reported through the
            // missing-ID message below.
            ViewNoConnectionBinding binding_editorStickersNoConnection = ViewNoConnectionBinding.bind(editorStickersNoConnection);

            id = R.id.editorStickersNoStickers;
            TextView editorStickersNoStickers = rootView.findViewById(id);
            if (editorStickersNoStickers == null) {
                break missingId;
            }

            id = R.id.editorStickersRv;
            RecyclerView editorStickersRv = rootView.findViewById(id);
            if (editorStickersRv == null) {
                break missingId;
            }

            id = R.id.editorStickersSearch;
            EditorSearchView editorStickersSearch = rootView.findViewById(id);
            if (editorStickersSearch == null) {
                break missingId;
            }

            // The root itself stands for stickersParentView. A root of another type throws
            // ClassCastException here, but only after all five lookups have succeeded.
            LinearLayout stickersParentView = (LinearLayout) rootView;

            return new FragmentEditorStickersBinding((LinearLayout) rootView,
                    editorStickersContentParentView, binding_editorStickersNoConnection,
                    editorStickersNoStickers, editorStickersRv, editorStickersSearch,
                    stickersParentView);
        }
        // Reached only by a break. For example, if editorStickersRv is absent, the message ends
        // with R.id.editorStickersRv's package:type/entry name, and editorStickersSearch is not
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
