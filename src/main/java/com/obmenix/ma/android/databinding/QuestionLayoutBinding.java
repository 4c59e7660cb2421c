/*
 * Wraps the question_layout layout, a ConstraintLayout with a frame container and four text views,
 * in a holder of typed fields. inflate builds the tree and passes it to bind, or bind is called on
 * an existing tree. bind looks up the five children in order and throws at the first one missing,
 * so a returned holder has all fields set.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class QuestionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a FrameLayout, or a subclass, under this id; other view classes fail the cast in bind.
   */
  @NonNull
  public final FrameLayout qContainer;

  @NonNull
  public final TextView qLabel;

  @NonNull
  public final TextView qTextHints;

  @NonNull
  public final TextView qTextRequired;

  @NonNull
  public final TextView qTextVisibility;

  private QuestionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout qContainer, @NonNull TextView qLabel, @NonNull TextView qTextHints,
      @NonNull TextView qTextRequired, @NonNull TextView qTextVisibility) {
    this.rootView = rootView;
    this.qContainer = qContainer;
    this.qLabel = qLabel;
    this.qTextHints = qTextHints;
    this.qTextRequired = qTextRequired;
    this.qTextVisibility = qTextVisibility;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root matching layout params and returns the
    // root itself for bind.
    View root = inflater.inflate(R.layout.question_layout, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is saved before its search so the message after the block names the view that
    // failed. For example, if q_text_required is missing, q_text_visibility is never searched.
    missingId: {
      id = R.id.q_container;
      FrameLayout qContainer = rootView.findViewById(id);
      if (qContainer == null) {
        break missingId;
      }

      id = R.id.q_label;
      TextView qLabel = rootView.findViewById(id);
      if (qLabel == null) {
        break missingId;
      }

      id = R.id.q_text_hints;
      TextView qTextHints = rootView.findViewById(id);
      if (qTextHints == null) {
        break missingId;
      }

      id = R.id.q_text_required;
      TextView qTextRequired = rootView.findViewById(id);
      if (qTextRequired == null) {
        break missingId;
      }

      id = R.id.q_text_visibility;
      TextView qTextVisibility = rootView.findViewById(id);
      if (qTextVisibility == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a root that is not a
      // ConstraintLayout throws ClassCastException and not the missing-view error.
      return new QuestionLayoutBinding((ConstraintLayout) rootView, qContainer, qLabel, qTextHints,
          qTextRequired, qTextVisibility);
    }
    // Converts the saved id to its full package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
