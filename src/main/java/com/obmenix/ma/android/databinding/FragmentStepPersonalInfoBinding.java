/*
 * Binds the views of the fragment_step_personal_info layout to typed final fields, so callers
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands it
 * to bind. bind looks up every required view by id in a fixed order and calls the private
 * constructor only when all are found. A view absent from the tree stops the lookup there and
 * raises a NullPointerException naming its resource, so a binding never holds a null field. The
 * root must be a ScrollView, reachable through both getRoot and the content field.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.daasuu.bl.BubbleLayout;
import com.obmenix.ma.android.R;

public final class FragmentStepPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button asGuestButton;

  @NonNull
  public final Group authenticatedGroup;

  @NonNull
  public final Barrier authenticatedOptions;

  @NonNull
  public final Button concealDisplayNameButton;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView disclosure;

  @NonNull
  public final BubbleLayout disclosureBubbleLayout;

  @NonNull
  public final FrameLayout disclosureLayout;

  @NonNull
  public final TextView disclosureWithIdentity;

  @NonNull
  public final TextView guestReportingDetails;

  @NonNull
  public final LinearLayout noUserState;

  @NonNull
  public final TextView orSeparator;

  @NonNull
  public final Button revealDisplayNameButton;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final TextView signedIn;

  @NonNull
  public final TextView signedOut;

  @NonNull
  public final Button signinButton;

  @NonNull
  public final Button submitAuthenticated;

  private FragmentStepPersonalInfoBinding(@NonNull ScrollView rootView,
      @NonNull Button asGuestButton, @NonNull Group authenticatedGroup,
      @NonNull Barrier authenticatedOptions, @NonNull Button concealDisplayNameButton,
      @NonNull ScrollView content, @NonNull TextView disclosure,
      @NonNull BubbleLayout disclosureBubbleLayout, @NonNull FrameLayout disclosureLayout,
      @NonNull TextView disclosureWithIdentity, @NonNull TextView guestReportingDetails,
      @NonNull LinearLayout noUserState, @NonNull TextView orSeparator,
      @NonNull Button revealDisplayNameButton, @NonNull Button signUpButton,
      @NonNull TextView signedIn, @NonNull TextView signedOut, @NonNull Button signinButton,
      @NonNull Button submitAuthenticated) {
    this.rootView = rootView;
    this.asGuestButton = asGuestButton;
    this.authenticatedGroup = authenticatedGroup;
    this.authenticatedOptions = authenticatedOptions;
    this.concealDisplayNameButton = concealDisplayNameButton;
    this.content = content;
    this.disclosure = disclosure;
    this.disclosureBubbleLayout = disclosureBubbleLayout;
    this.disclosureLayout = disclosureLayout;
    this.disclosureWithIdentity = disclosureWithIdentity;
    this.guestReportingDetails = guestReportingDetails;
    this.noUserState = noUserState;
    this.orSeparator = orSeparator;
    this.revealDisplayNameButton = revealDisplayNameButton;
    this.signUpButton = signUpButton;
    this.signedIn = signedIn;
    this.signedOut = signedOut;
    this.signinButton = signinButton;
    this.submitAuthenticated = submitAuthenticated;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_step_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a lookup fails the root is already attached to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentStepPersonalInfoBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.asGuestButton;
      Button asGuestButton = rootView.findViewById(id);
      if (asGuestButton == null) {
        break missingId;
      }

      id = R.id.authenticated_group;
      Group authenticatedGroup = rootView.findViewById(id);
      if (authenticatedGroup == null) {
        break missingId;
      }

      id = R.id.authenticatedOptions;
      Barrier authenticatedOptions = rootView.findViewById(id);
      if (authenticatedOptions == null) {
        break missingId;
      }

      id = R.id.conceal_display_name_button;
      Button concealDisplayNameButton = rootView.findViewById(id);
      if (concealDisplayNameButton == null) {
        break missingId;
      }

      // Taken from the root rather than by lookup, so no id is set; a root of another type throws
      // ClassCastException here, not the missing-view message.
      ScrollView content = (ScrollView) rootView;

      id = R.id.disclosure;
      TextView disclosure = rootView.findViewById(id);
      if (disclosure == null) {
        break missingId;
      }

      // This id comes from the com.obmenix.minneapolis311.app R class, not this package's R.
      // The lookup only succeeds if that int matches the id the inflated layout assigns.
      id = com.obmenix.minneapolis311.app.R.id.disclosure_bubble_layout;
      BubbleLayout disclosureBubbleLayout = rootView.findViewById(id);
      if (disclosureBubbleLayout == null) {
        break missingId;
      }

      id = R.id.disclosure_layout;
      FrameLayout disclosureLayout = rootView.findViewById(id);
      if (disclosureLayout == null) {
        break missingId;
      }

      id = R.id.disclosure_with_identity;
      TextView disclosureWithIdentity = rootView.findViewById(id);
      if (disclosureWithIdentity == null) {
        break missingId;
      }

      id = R.id.guestReportingDetails;
      TextView guestReportingDetails = rootView.findViewById(id);
      if (guestReportingDetails == null) {
        break missingId;
      }

      id = R.id.noUserState;
      LinearLayout noUserState = rootView.findViewById(id);
      if (noUserState == null) {
        break missingId;
      }

      id = R.id.orSeparator;
      TextView orSeparator = rootView.findViewById(id);
      if (orSeparator == null) {
        break missingId;
      }

      id = R.id.reveal_display_name_button;
      Button revealDisplayNameButton = rootView.findViewById(id);
      if (revealDisplayNameButton == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      Button signUpButton = rootView.findViewById(id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.signed_in;
      TextView signedIn = rootView.findViewById(id);
      if (signedIn == null) {
        break missingId;
      }

      id = R.id.signed_out;
      TextView signedOut = rootView.findViewById(id);
      if (signedOut == null) {
        break missingId;
      }

      id = R.id.signinButton;
      Button signinButton = rootView.findViewById(id);
      if (signinButton == null) {
        break missingId;
      }

      id = R.id.submit_authenticated;
      Button submitAuthenticated = rootView.findViewById(id);
      if (submitAuthenticated == null) {
        break missingId;
      }

      return new FragmentStepPersonalInfoBinding((ScrollView) rootView, asGuestButton,
          authenticatedGroup, authenticatedOptions, concealDisplayNameButton, content, disclosure,
          disclosureBubbleLayout, disclosureLayout, disclosureWithIdentity, guestReportingDetails,
          noUserState, orSeparator, revealDisplayNameButton, signUpButton, signedIn, signedOut,
          signinButton, submitAuthenticated);
    }
    // id still holds the value set just before the failed lookup, because each break follows its
    // own assignment. getResourceName gives package:type/entry form, so a missing disclosure view
    // ends the message with id/disclosure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
