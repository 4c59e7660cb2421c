package com.obmenix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.base.R;

/**
 * Typed handles for frag_feed. The root is the SwipeRefreshLayout, so getRoot() and
 * myListSwipeRefresh return the same object.
 */
public final class FragFeedBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final SwipeRefreshLayout myListSwipeRefresh;

  private FragFeedBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView feedList,
      @NonNull SwipeRefreshLayout myListSwipeRefresh) {
    this.rootView = rootView;
    this.feedList = feedList;
    this.myListSwipeRefresh = myListSwipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.frag_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragFeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.feed_list;
      RecyclerView feedList = rootView.findViewById(id);
      if (feedList == null) {
        break missingId;
      }

      // The root itself, taken by cast without a lookup. A root of another type throws
      // ClassCastException.
      SwipeRefreshLayout myListSwipeRefresh = (SwipeRefreshLayout) rootView;

      return new FragFeedBinding((SwipeRefreshLayout) rootView, feedList, myListSwipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
