/*
 * Wraps the profile_login layout, a scrolling screen with a title, a message, register and sign-in
 * buttons and a guideline, in a holder of typed fields. inflate builds the tree and hands it to
 * bind, and bind also works on a tree that is already inflated. bind searches for five ids in
 * order and throws at the first one missing. Otherwise the root is cast to ScrollView and kept
 * both as rootView and as profileContainer.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class ProfileLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final Button buttonSignIn;

  /**
   * Must be a Guideline under this id, or bind fails with ClassCastException.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView loginMessage;

  @NonNull
  public final TextView loginTitle;

  /**
   * Always the same ScrollView as rootView.
   */
  @NonNull
  public final ScrollView profileContainer;

  private ProfileLoginBinding(@NonNull ScrollView rootView, @NonNull Button buttonRegister,
      @NonNull Button buttonSignIn, @NonNull Guideline guideline, @NonNull TextView loginMessage,
      @NonNull TextView loginTitle, @NonNull ScrollView profileContainer) {
    this.rootView = rootView;
    this.buttonRegister = buttonRegister;
    this.buttonSignIn = buttonSignIn;
    this.guideline = guideline;
    this.loginMessage = loginMessage;
    this.loginTitle = loginTitle;
    this.profileContainer = profileContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the root itself because attach is false, and the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.profile_login, parent, false);
    // Calling with attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileLoginBinding bind(@NonNull View rootView) {
    int id;
    // Uses the same five ids as NoticesLoginBinding, so one layout structure can back both
    // holders. id keeps the id being searched, so a break reports the first view that is absent.
    missingId: {
      id = R.id.button_register;
      Button buttonRegister = rootView.findViewById(id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.button_sign_in;
      Button buttonSignIn = rootView.findViewById(id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.login_message;
      TextView loginMessage = rootView.findViewById(id);
      if (loginMessage == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      // Cast after the five children are found, so a missing child is reported before a root that
      // is not a ScrollView, which throws ClassCastException.
      ScrollView profileContainer = (ScrollView) rootView;

      return new ProfileLoginBinding((ScrollView) rootView, buttonRegister, buttonSignIn, guideline,
          loginMessage, loginTitle, profileContainer);
    }
    // Only the first missing view is named; the later ids were never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
