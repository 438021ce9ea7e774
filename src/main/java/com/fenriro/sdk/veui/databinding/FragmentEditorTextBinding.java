/*
 * Gives typed access to the fragment_editor_text layout: an auto-sizing text input, an actions
 * view, and separate colour and typeface sections, each with a label, a container and a
 * RecyclerView. Both inflate overloads build the tree and pass its root to bind. bind resolves
 * every child by ID in declaration order, including the non-drawing Barrier and Space, and throws
 * naming the first ID it cannot find. editorTextParentView is not looked up but is the root cast
 * to ConstraintLayout. That field, rootView and getRootLayout therefore all refer to one object.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.AutoSizeEditText;
import com.fenriro.sdk.veui.ui.widget.EditorTextActionsView;

public final class FragmentEditorTextBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Although a Barrier only positions other views, it is a required lookup like the rest, so
     * removing it from the layout makes bind throw.
     */
    @NonNull
    public final Barrier bottomBarrier;

    @NonNull
    public final EditorTextActionsView editorTextActionsView;

    @NonNull
    public final TextView editorTextColorLabel;

    @NonNull
    public final LinearLayout editorTextColorParentView;

    @NonNull
    public final RecyclerView editorTextColorRecyclerView;

    @NonNull
    public final AutoSizeEditText editorTextInputText;

    /**
     * Also required by bind; a layout without this Space fails with the missing-ID exception, not
     * with a silently null field.
     */
    @NonNull
    public final Space editorTextKeyboardSpace;

    @NonNull
    public final ConstraintLayout editorTextParentView;

    @NonNull
    public final TextView editorTextTypefaceLabel;

    @NonNull
    public final LinearLayout editorTextTypefaceParentView;

    @NonNull
    public final RecyclerView editorTextTypefaceRecyclerView;

    private FragmentEditorTextBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull Barrier bottomBarrier,
                                     @NonNull EditorTextActionsView editorTextActionsView,
                                     @NonNull TextView editorTextColorLabel,
                                     @NonNull LinearLayout editorTextColorParentView,
                                     @NonNull RecyclerView editorTextColorRecyclerView,
                                     @NonNull AutoSizeEditText editorTextInputText,
                                     @NonNull Space editorTextKeyboardSpace,
                                     @NonNull ConstraintLayout editorTextParentView,
                                     @NonNull TextView editorTextTypefaceLabel,
                                     @NonNull LinearLayout editorTextTypefaceParentView,
                                     @NonNull RecyclerView editorTextTypefaceRecyclerView) {
        this.rootView = rootView;
        this.bottomBarrier = bottomBarrier;
        this.editorTextActionsView = editorTextActionsView;
        this.editorTextColorLabel = editorTextColorLabel;
        this.editorTextColorParentView = editorTextColorParentView;
        this.editorTextColorRecyclerView = editorTextColorRecyclerView;
        this.editorTextInputText = editorTextInputText;
        this.editorTextKeyboardSpace = editorTextKeyboardSpace;
        this.editorTextParentView = editorTextParentView;
        this.editorTextTypefaceLabel = editorTextTypefaceLabel;
        this.editorTextTypefaceParentView = editorTextTypefaceParentView;
        this.editorTextTypefaceRecyclerView = editorTextTypefaceRecyclerView;
    }

    /**
     * Returns getRootLayout's object typed as View, so both getters yield the same instance as
     * editorTextParentView.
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
    public static FragmentEditorTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false, so the parent only provides layout params during inflation. The root
     * is added through addView only when attachToParent is true, and in that case a null parent
     * cannot be used.
     */
    @NonNull
    public static FragmentEditorTextBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_editor_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditorTextBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after a break it holds the ID whose view came back
        // null.
        int id;
        missingId:
        {
            // Checks run in field-declaration order and stop at the first null. With both
            // bottomBarrier and editorTextInputText missing, only bottomBarrier is reported.
            id = R.id.bottomBarrier;
            Barrier bottomBarrier = rootView.findViewById(id);
            if (bottomBarrier == null) {
                break missingId;
            }

            id = R.id.editorTextActionsView;
            EditorTextActionsView editorTextActionsView = rootView.findViewById(id);
            if (editorTextActionsView == null) {
                break missingId;
            }

            id = R.id.editorTextColorLabel;
            TextView editorTextColorLabel = rootView.findViewById(id);
            if (editorTextColorLabel == null) {
                break missingId;
            }

            id = R.id.editorTextColorParentView;
            LinearLayout editorTextColorParentView = rootView.findViewById(id);
            if (editorTextColorParentView == null) {
                break missingId;
            }

            id = R.id.editorTextColorRecyclerView;
            RecyclerView editorTextColorRecyclerView = rootView.findViewById(id);
            if (editorTextColorRecyclerView == null) {
                break missingId;
            }

            id = R.id.editorTextInputText;
            AutoSizeEditText editorTextInputText = rootView.findViewById(id);
            if (editorTextInputText == null) {
                break missingId;
            }

            id = R.id.editorTextKeyboardSpace;
            Space editorTextKeyboardSpace = rootView.findViewById(id);
            if (editorTextKeyboardSpace == null) {
                break missingId;
            }

            // The cast happens after seven lookups and before the typeface views are checked. A
            // root that is not a ConstraintLayout throws ClassCastException here even if a
            // typeface view is also missing.
            ConstraintLayout editorTextParentView = (ConstraintLayout) rootView;

            id = R.id.editorTextTypefaceLabel;
            TextView editorTextTypefaceLabel = rootView.findViewById(id);
            if (editorTextTypefaceLabel == null) {
                break missingId;
            }

            id = R.id.editorTextTypefaceParentView;
            LinearLayout editorTextTypefaceParentView = rootView.findViewById(id);
            if (editorTextTypefaceParentView == null) {
                break missingId;
            }

            id = R.id.editorTextTypefaceRecyclerView;
            RecyclerView editorTextTypefaceRecyclerView = rootView.findViewById(id);
            if (editorTextTypefaceRecyclerView == null) {
                break missingId;
            }

            // Every argument passed its null check. The root goes in twice, as rootView and as
            // editorTextParentView.
            return new FragmentEditorTextBinding((ConstraintLayout) rootView, bottomBarrier,
                    editorTextActionsView, editorTextColorLabel, editorTextColorParentView,
                    editorTextColorRecyclerView, editorTextInputText, editorTextKeyboardSpace,
                    editorTextParentView, editorTextTypefaceLabel, editorTextTypefaceParentView,
                    editorTextTypefaceRecyclerView);
        }
        // Reached only by a break. For example, if editorTextTypefaceLabel is missing, id is
        // R.id.editorTextTypefaceLabel, getResourceName gives its package:type/entry name, and the
        // last two typeface views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
