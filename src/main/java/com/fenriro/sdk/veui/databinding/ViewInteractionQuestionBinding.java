package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.QuestionView;

/**
 * A view binding for the view "view_interaction_question.xml".
 */
public final class ViewInteractionQuestionBinding {

    /**
     * The root is typed as QuestionView, so bind() requires the view it is given to be that widget
     * itself and not a parent that only contains these ids.
     */
    @NonNull
    private final QuestionView rootView;

    @NonNull
    public final EditText answerEditView;

    @NonNull
    public final EditText questionEditView;

    private ViewInteractionQuestionBinding(@NonNull QuestionView rootView,
                                           @NonNull EditText answerEditView,
                                           @NonNull EditText questionEditView) {
        this.rootView = rootView;
        this.answerEditView = answerEditView;
        this.questionEditView = questionEditView;
    }

    /**
     * Bind all the views.
     * @param rootView The root view from which to get views.
     * @return Bound views.
     */
    @NonNull
    public static ViewInteractionQuestionBinding bind(@NonNull View rootView) {
        // id always holds the lookup last tried, so after a break it names the first required view
        // that was not found, and the later lookups are skipped.
        int id;
        missingId: {
            id = R.id.answerEditView;
            EditText answerEditView = rootView.findViewById(id);
            if (answerEditView == null) {
                break missingId;
            }

            id = R.id.questionEditView;
            EditText questionEditView = rootView.findViewById(id);
            if (questionEditView == null) {
                break missingId;
            }

            // This cast throws ClassCastException when the given root is not a QuestionView, even
            // if both child views were found.
            return new ViewInteractionQuestionBinding((QuestionView) rootView, answerEditView, questionEditView);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflate the layout and bind it.
     * @param inflater The LayoutInflater used to inflate the layout.
     * @return Bound views.
     */
    @NonNull
    public static ViewInteractionQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** This factory method that allows you to inflate and bind the layout. */
    @NonNull
    public static ViewInteractionQuestionBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind() needs; the
        // parent only supplies layout params. With attachToParent true, a null parent makes
        // addView throw.
        View rootView = inflater.inflate(R.layout.view_interaction_question, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }

    @NonNull
    public QuestionView getRoot() {
        return rootView;
    }
}
