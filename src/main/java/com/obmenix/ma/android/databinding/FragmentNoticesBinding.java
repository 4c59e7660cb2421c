/*
 * Binds the fragment_notices layout, whose coordinator root holds two included sections, one for
 * the logged-in state and one for login, each exposed as its own nested binding. bind finds each
 * include by id and delegates to that section's bind. Building this holder therefore also builds
 * the FragmentNoticesLoggedInBinding beneath it, which in turn binds its empty and loaded-items
 * sections.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class FragmentNoticesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentNoticesLoggedInBinding fragmentNoticesLoggedIn;

  @NonNull
  public final NoticesLoginBinding noticesLogin;

  private FragmentNoticesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentNoticesLoggedInBinding fragmentNoticesLoggedIn,
      @NonNull NoticesLoginBinding noticesLogin) {
    this.rootView = rootView;
    this.fragmentNoticesLoggedIn = fragmentNoticesLoggedIn;
    this.noticesLogin = noticesLogin;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The logged-in section is resolved first. If it is absent, the login section is never
      // looked up and the error names this id.
      id = R.id.fragment_notices_logged_in;
      View fragmentNoticesLoggedIn = rootView.findViewById(id);
      if (fragmentNoticesLoggedIn == null) {
        break missingId;
      }
      // FragmentNoticesLoggedInBinding.bind casts the view it receives to FrameLayout, so the
      // included layout's root must be one.
      FragmentNoticesLoggedInBinding binding_fragmentNoticesLoggedIn = FragmentNoticesLoggedInBinding.bind(fragmentNoticesLoggedIn);

      id = R.id.notices_login;
      View noticesLogin = rootView.findViewById(id);
      if (noticesLogin == null) {
        break missingId;
      }
      NoticesLoginBinding binding_noticesLogin = NoticesLoginBinding.bind(noticesLogin);

      // The root must be a CoordinatorLayout, or this cast throws after both nested bindings have
      // already been built.
      return new FragmentNoticesBinding((CoordinatorLayout) rootView, binding_fragmentNoticesLoggedIn,
          binding_noticesLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
