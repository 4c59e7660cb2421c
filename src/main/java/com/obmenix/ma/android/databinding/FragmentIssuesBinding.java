/*
 * Holds typed references into the fragment_issues layout: a tab strip, a paging view, a progress
 * bar, a linear container and two included sub-layouts exposed as their own binding objects.
 * inflate creates the view tree and passes its root to bind. bind resolves each id in a fixed
 * order, wraps each included sub-layout by calling its own bind on the found view, and builds the
 * holder only if every lookup succeeds. All fields are final and set once in the private
 * constructor, so a holder stays tied to the one view tree it was built from.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obmenix.ma.android.R;

public final class FragmentIssuesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout issueFragment;

  /**
   * Exposed as a nested binding rather than a view, so the included layout's children are reached
   * through this object's fields.
   */
  @NonNull
  public final PlaceEmptyStateBinding placeEmptyState;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RowNoticeBinding rowNotice;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private FragmentIssuesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout issueFragment, @NonNull PlaceEmptyStateBinding placeEmptyState,
      @NonNull ProgressBar progressBar, @NonNull RowNoticeBinding rowNotice,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.issueFragment = issueFragment;
    this.placeEmptyState = placeEmptyState;
    this.progressBar = progressBar;
    this.rowNotice = rowNotice;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIssuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIssuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take the root's layout parameters from it, while false
    // keeps the inflater from adding the view; attaching happens on the next lines only when
    // requested.
    View root = inflater.inflate(R.layout.fragment_issues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIssuesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.issue_fragment;
      LinearLayout issueFragment = rootView.findViewById(id);
      if (issueFragment == null) {
        break missingId;
      }

      id = R.id.place_empty_state;
      // The include is found as a plain View first, so its absence is reported under this layout's
      // id before the nested bind is attempted.
      View placeEmptyState = rootView.findViewById(id);
      if (placeEmptyState == null) {
        break missingId;
      }
      PlaceEmptyStateBinding binding_placeEmptyState = PlaceEmptyStateBinding.bind(placeEmptyState);

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.row_notice;
      View rowNotice = rootView.findViewById(id);
      if (rowNotice == null) {
        break missingId;
      }
      RowNoticeBinding binding_rowNotice = RowNoticeBinding.bind(rowNotice);

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // This is reached only when all six lookups found a view. The root must also be a
      // ConstraintLayout, or this cast throws.
      return new FragmentIssuesBinding((ConstraintLayout) rootView, issueFragment,
          binding_placeEmptyState, progressBar, binding_rowNotice, tabLayout, viewPager);
    }
    // id still holds the id whose lookup failed, so the message carries that view's resource name
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
