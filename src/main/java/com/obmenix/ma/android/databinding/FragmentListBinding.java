/*
 * Binds the fragment_list layout, whose root is a swipe-to-refresh container holding a recycler
 * list, a no-content text view and an included progress bar layout. Both inflate overloads go
 * through bind, which checks each required child in order and either returns a holder or throws,
 * naming the first missing id.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.base.databinding.ProgressbarBinding;
import com.obmenix.ma.android.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * Refers to the same object as the root; bind fills it from rootView itself rather than by an id
   * lookup.
   */
  @NonNull
  public final SwipeRefreshLayout myListSwipeRefresh;

  @NonNull
  public final TextView noContentView;

  @NonNull
  public final ProgressbarBinding progressbar;

  private FragmentListBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout myListSwipeRefresh, @NonNull TextView noContentView,
      @NonNull ProgressbarBinding progressbar) {
    this.rootView = rootView;
    this.list = list;
    this.myListSwipeRefresh = myListSwipeRefresh;
    this.noContentView = noContentView;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // No lookup or null check is needed because this view is the root. A root of another type
      // fails here with ClassCastException, before the remaining lookups run.
      SwipeRefreshLayout myListSwipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.no_content_view;
      TextView noContentView = rootView.findViewById(id);
      if (noContentView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      View progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }
      // The included progress bar is wrapped in its own binding from the com.obmenix.base package,
      // so its children are reached through that object instead of through this class.
      ProgressbarBinding binding_progressbar = ProgressbarBinding.bind(progressbar);

      return new FragmentListBinding((SwipeRefreshLayout) rootView, list, myListSwipeRefresh,
          noContentView, binding_progressbar);
    }
    // This is reached only after a break. id then names the first of list, no_content_view and
    // progressbar that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
