/*
 * Binds the frag_issue_details_map layout, rooted at a ConstraintLayout, to typed fields for its
 * map container, two header texts, rounded image, directions button, and the barrier and guideline
 * that position them. inflate creates the view tree and hands it to bind. bind resolves seven IDs
 * in turn and throws a NullPointerException naming the first one absent; otherwise it returns an
 * instance whose references never change.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obmenix.ma.android.R;

public final class FragIssueDetailsMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Guideline are ConstraintLayout helper views; they are still views in the tree, so
   * bind looks them up and fails on them just as on any widget.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FrameLayout dtlmapContainer;

  @NonNull
  public final TextView dtlmapHeaderText;

  @NonNull
  public final TextView dtlmapHeaderText2;

  @NonNull
  public final RoundedImageView dtlmapImageView;

  @NonNull
  public final Button getDirectionsButton;

  @NonNull
  public final Guideline guideline;

  private FragIssueDetailsMapBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull FrameLayout dtlmapContainer, @NonNull TextView dtlmapHeaderText,
      @NonNull TextView dtlmapHeaderText2, @NonNull RoundedImageView dtlmapImageView,
      @NonNull Button getDirectionsButton, @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dtlmapContainer = dtlmapContainer;
    this.dtlmapHeaderText = dtlmapHeaderText;
    this.dtlmapHeaderText2 = dtlmapHeaderText2;
    this.dtlmapImageView = dtlmapImageView;
    this.getDirectionsButton = getDirectionsButton;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragIssueDetailsMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragIssueDetailsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; passing null, as the one-argument inflate does,
    // leaves the root ConstraintLayout without parent-derived LayoutParams.
    View root = inflater.inflate(R.layout.frag_issue_details_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragIssueDetailsMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // Each lookup sets id before its null test, so on a break id names exactly the view that
      // failed; with both header texts missing, only dtlmap_header_text is reported because it is
      // checked first.
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.dtlmap_container;
      FrameLayout dtlmapContainer = rootView.findViewById(id);
      if (dtlmapContainer == null) {
        break missingId;
      }

      id = R.id.dtlmap_header_text;
      TextView dtlmapHeaderText = rootView.findViewById(id);
      if (dtlmapHeaderText == null) {
        break missingId;
      }

      id = R.id.dtlmap_header_text2;
      TextView dtlmapHeaderText2 = rootView.findViewById(id);
      if (dtlmapHeaderText2 == null) {
        break missingId;
      }

      id = R.id.dtlmap_imageView;
      RoundedImageView dtlmapImageView = rootView.findViewById(id);
      if (dtlmapImageView == null) {
        break missingId;
      }

      id = R.id.get_directions_button;
      Button getDirectionsButton = rootView.findViewById(id);
      if (getDirectionsButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout, matching getRoot's return type; a root of
      // another class throws ClassCastException here, after all seven lookups have passed.
      return new FragIssueDetailsMapBinding((ConstraintLayout) rootView, barrier, dtlmapContainer,
          dtlmapHeaderText, dtlmapHeaderText2, dtlmapImageView, getDirectionsButton, guideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
