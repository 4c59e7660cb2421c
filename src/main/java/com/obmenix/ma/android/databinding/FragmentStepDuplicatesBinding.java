/*
 * Binds the duplicates step layout, built by inflate from R.layout.fragment_step_duplicates or
 * passed to bind directly. bind takes the root itself as content, then requires four children by
 * ID in order: a LinearLayout container, an included next-step button wrapped through
 * NextStepButtonBinding.bind, a ScrollView and a warning TextView. The first absent ID ends the
 * lookups with a NullPointerException naming it. Otherwise all references go into final fields.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class FragmentStepDuplicatesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LinearLayout duplicateIssueListContainer;

  /**
   * Holds the nested binding for the included button rather than its root View.
   */
  @NonNull
  public final NextStepButtonBinding duplicateNextButton;

  @NonNull
  public final ScrollView rptDuplicateList;

  @NonNull
  public final TextView rptDuplicateWarning;

  private FragmentStepDuplicatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull LinearLayout duplicateIssueListContainer,
      @NonNull NextStepButtonBinding duplicateNextButton, @NonNull ScrollView rptDuplicateList,
      @NonNull TextView rptDuplicateWarning) {
    this.rootView = rootView;
    this.content = content;
    this.duplicateIssueListContainer = duplicateIssueListContainer;
    this.duplicateNextButton = duplicateNextButton;
    this.rptDuplicateList = rptDuplicateList;
    this.rptDuplicateWarning = rptDuplicateWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepDuplicatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepDuplicatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that the returned View is the layout root; the optional
    // addView below then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_step_duplicates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepDuplicatesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast runs here before any lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException before any ID is checked. Every break comes after an assignment to
      // id, so the throw always has an ID to name.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.duplicateIssueListContainer;
      LinearLayout duplicateIssueListContainer = rootView.findViewById(id);
      if (duplicateIssueListContainer == null) {
        break missingId;
      }

      id = R.id.duplicateNextButton;
      // Found as a plain View and wrapped by NextStepButtonBinding.bind only when it is non-null.
      // Any exception from that nested call propagates before the ScrollView and warning lookups
      // run.
      View duplicateNextButton = rootView.findViewById(id);
      if (duplicateNextButton == null) {
        break missingId;
      }
      NextStepButtonBinding binding_duplicateNextButton = NextStepButtonBinding.bind(duplicateNextButton);

      id = R.id.rpt_duplicate_list;
      ScrollView rptDuplicateList = rootView.findViewById(id);
      if (rptDuplicateList == null) {
        break missingId;
      }

      id = R.id.rpt_duplicate_warning;
      TextView rptDuplicateWarning = rootView.findViewById(id);
      if (rptDuplicateWarning == null) {
        break missingId;
      }

      return new FragmentStepDuplicatesBinding((ConstraintLayout) rootView, content,
          duplicateIssueListContainer, binding_duplicateNextButton, rptDuplicateList,
          rptDuplicateWarning);
    }
    // The message names the first missing ID in lookup order, for instance rpt_duplicate_list when
    // the container and the button were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
