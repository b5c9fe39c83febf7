/*
 * Wraps the survey_question_divider layout, whose binding keeps only its root view and no child
 * references; each inflate overload ends in bind, which wraps the view.
 */
package fr.zenberel.modules.survey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.zenberel.modules.survey.R;

public final class SurveyQuestionDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SurveyQuestionDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyQuestionDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyQuestionDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root get layout params from the parent,
    // while the inflater returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.survey_question_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyQuestionDividerBinding bind(@NonNull View rootView) {
    // A null view fails here with NullPointerException("rootView") despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SurveyQuestionDividerBinding(rootView);
  }
}
