/*
 * Binds the fragment_notices_empty layout: an image plus a title and description text pair on a
 * constraint root, with the root also exposed under a second name. It can be inflated on its own,
 * and FragmentNoticesLoggedInBinding also binds it as an included section by passing the included
 * root view to bind.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class FragmentNoticesEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView noticeLoginDescription;

  @NonNull
  public final TextView noticeLoginTitle;

  /**
   * Same object as the root view. bind takes it from rootView instead of an id lookup, so it
   * exists whenever the holder does.
   */
  @NonNull
  public final ConstraintLayout noticesEmptyListRoot;

  private FragmentNoticesEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2, @NonNull TextView noticeLoginDescription,
      @NonNull TextView noticeLoginTitle, @NonNull ConstraintLayout noticesEmptyListRoot) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.noticeLoginDescription = noticeLoginDescription;
    this.noticeLoginTitle = noticeLoginTitle;
    this.noticesEmptyListRoot = noticesEmptyListRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticesEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticesEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notices_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticesEmptyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. For example, with the image present
      // but the description missing, the exception names notice_login_description and the title is
      // never checked.
      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.notice_login_description;
      TextView noticeLoginDescription = rootView.findViewById(id);
      if (noticeLoginDescription == null) {
        break missingId;
      }

      id = R.id.notice_login_title;
      TextView noticeLoginTitle = rootView.findViewById(id);
      if (noticeLoginTitle == null) {
        break missingId;
      }

      // When this layout is bound as an include, the view passed in must be a ConstraintLayout;
      // otherwise this cast throws ClassCastException rather than the missing-view exception.
      ConstraintLayout noticesEmptyListRoot = (ConstraintLayout) rootView;

      return new FragmentNoticesEmptyBinding((ConstraintLayout) rootView, imageView2,
          noticeLoginDescription, noticeLoginTitle, noticesEmptyListRoot);
    }
    // getResourceName returns the full package:type/entry name for id, so the message identifies
    // the layout element directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
