/*
 * Binds the content_report layout, whose ConstraintLayout root holds a ReportStepper found by the
 * reportStepperPager id. inflate creates the tree and calls bind, which returns a binding only if
 * that stepper is present.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;
import com.obmenix.ma.android.report.ReportStepper;

public final class ContentReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReportStepper reportStepperPager;

  @NonNull
  public final ConstraintLayout reportSteps;

  private ContentReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReportStepper reportStepperPager, @NonNull ConstraintLayout reportSteps) {
    this.rootView = rootView;
    this.reportStepperPager = reportStepperPager;
    this.reportSteps = reportSteps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.reportStepperPager;
      ReportStepper reportStepperPager = rootView.findViewById(id);
      if (reportStepperPager == null) {
        break missingId;
      }

      // The root doubles as reportSteps. The cast needs the layout root to be a ConstraintLayout,
      // or it throws ClassCastException.
      ConstraintLayout reportSteps = (ConstraintLayout) rootView;

      // rootView and reportSteps end up as the same object.
      return new ContentReportBinding((ConstraintLayout) rootView, reportStepperPager, reportSteps);
    }
    // Only reachable when reportStepperPager was not found, so id always names that view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
