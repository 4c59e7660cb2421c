/*
 * Binds the fragment_location_step layout, giving typed access to the address entry field with its
 * action and cancel buttons, map-related buttons and background, a candidate address list, a
 * progress bar with its wrapper, an attribution label and an included next-step button. inflate
 * hands the new root to bind, which looks up fourteen ids in a fixed order and takes the root
 * itself as content. All fields are final and set only by the private constructor, so a holder can
 * be obtained only through inflate or bind.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;
import com.obmenix.ma.android.views.EditTextWithBackDetect;

public final class FragmentLocationStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout candidateAddresses;

  @NonNull
  public final ImageButton changeMapType;

  /**
   * Same object as the root view, assigned in bind without an id lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView imageView3;

  /**
   * Typed as CardView, so the view with this id must be a CardView, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CardView linearLayout;

  @NonNull
  public final NextStepButtonBinding locationNextButton;

  @NonNull
  public final ProgressBar locationProgressBar;

  @NonNull
  public final FrameLayout locationProgressBarWrapper;

  @NonNull
  public final TextView reportAttribution;

  /**
   * Typed as the project's EditTextWithBackDetect view class, so the layout must use that class
   * for this id for bind to succeed.
   */
  @NonNull
  public final EditTextWithBackDetect reportStepperAddress;

  @NonNull
  public final ImageButton reportStepperAddressAction;

  @NonNull
  public final ImageButton searchLocationCancel;

  @NonNull
  public final FrameLayout stepperMapBackground;

  @NonNull
  public final ImageButton useMyLocationButton;

  private FragmentLocationStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout candidateAddresses, @NonNull ImageButton changeMapType,
      @NonNull ConstraintLayout content, @NonNull Guideline guideline5,
      @NonNull ImageView imageView3, @NonNull CardView linearLayout,
      @NonNull NextStepButtonBinding locationNextButton, @NonNull ProgressBar locationProgressBar,
      @NonNull FrameLayout locationProgressBarWrapper, @NonNull TextView reportAttribution,
      @NonNull EditTextWithBackDetect reportStepperAddress,
      @NonNull ImageButton reportStepperAddressAction, @NonNull ImageButton searchLocationCancel,
      @NonNull FrameLayout stepperMapBackground, @NonNull ImageButton useMyLocationButton) {
    this.rootView = rootView;
    this.candidateAddresses = candidateAddresses;
    this.changeMapType = changeMapType;
    this.content = content;
    this.guideline5 = guideline5;
    this.imageView3 = imageView3;
    this.linearLayout = linearLayout;
    this.locationNextButton = locationNextButton;
    this.locationProgressBar = locationProgressBar;
    this.locationProgressBarWrapper = locationProgressBarWrapper;
    this.reportAttribution = reportAttribution;
    this.reportStepperAddress = reportStepperAddress;
    this.reportStepperAddressAction = reportStepperAddressAction;
    this.searchLocationCancel = searchLocationCancel;
    this.stepperMapBackground = stepperMapBackground;
    this.useMyLocationButton = useMyLocationButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done explicitly below and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_location_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationStepBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.candidateAddresses;
      LinearLayout candidateAddresses = rootView.findViewById(id);
      if (candidateAddresses == null) {
        break missingId;
      }

      id = R.id.changeMapType;
      ImageButton changeMapType = rootView.findViewById(id);
      if (changeMapType == null) {
        break missingId;
      }

      // The root doubles as content, so there is no lookup or null check. This cast also fails
      // before the remaining lookups run if the root is not a ConstraintLayout.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.guideline5;
      Guideline guideline5 = rootView.findViewById(id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      CardView linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.locationNextButton;
      // The include is found as a plain View, so a missing include is reported under
      // locationNextButton's id before NextStepButtonBinding.bind is called on it.
      View locationNextButton = rootView.findViewById(id);
      if (locationNextButton == null) {
        break missingId;
      }
      NextStepButtonBinding binding_locationNextButton = NextStepButtonBinding.bind(locationNextButton);

      id = R.id.locationProgressBar;
      ProgressBar locationProgressBar = rootView.findViewById(id);
      if (locationProgressBar == null) {
        break missingId;
      }

      id = R.id.locationProgressBarWrapper;
      FrameLayout locationProgressBarWrapper = rootView.findViewById(id);
      if (locationProgressBarWrapper == null) {
        break missingId;
      }

      id = R.id.report_attribution;
      TextView reportAttribution = rootView.findViewById(id);
      if (reportAttribution == null) {
        break missingId;
      }

      id = R.id.report_stepper_address;
      // findViewById takes its return type from the assignment, so a view of another class under
      // this id throws ClassCastException here rather than being reported as missing.
      EditTextWithBackDetect reportStepperAddress = rootView.findViewById(id);
      if (reportStepperAddress == null) {
        break missingId;
      }

      id = R.id.report_stepper_address_action;
      ImageButton reportStepperAddressAction = rootView.findViewById(id);
      if (reportStepperAddressAction == null) {
        break missingId;
      }

      id = R.id.searchLocationCancel;
      ImageButton searchLocationCancel = rootView.findViewById(id);
      if (searchLocationCancel == null) {
        break missingId;
      }

      id = R.id.stepperMapBackground;
      FrameLayout stepperMapBackground = rootView.findViewById(id);
      if (stepperMapBackground == null) {
        break missingId;
      }

      id = R.id.useMyLocationButton;
      ImageButton useMyLocationButton = rootView.findViewById(id);
      if (useMyLocationButton == null) {
        break missingId;
      }

      // This is reached only after all fourteen lookups succeed. The argument order must match the
      // constructor's parameter order, because several parameters share a type such as ImageButton
      // or FrameLayout and a swap would still compile.
      return new FragmentLocationStepBinding((ConstraintLayout) rootView, candidateAddresses,
          changeMapType, content, guideline5, imageView3, linearLayout, binding_locationNextButton,
          locationProgressBar, locationProgressBarWrapper, reportAttribution, reportStepperAddress,
          reportStepperAddressAction, searchLocationCancel, stepperMapBackground, useMyLocationButton
          );
    }
    // id is the last value assigned before the break, that is, the first id in the sequence above
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
