package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

/**
 * Typed handles for fragment_notices_loaded_items. noticesList receives one row_notice per notice;
 * fragmentNoticesLoadedItems is the root itself.
 */
public final class FragmentNoticesLoadedItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentNoticesLoadedItems;

  @NonNull
  public final LinearLayout noticesList;

  private FragmentNoticesLoadedItemsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentNoticesLoadedItems, @NonNull LinearLayout noticesList) {
    this.rootView = rootView;
    this.fragmentNoticesLoadedItems = fragmentNoticesLoadedItems;
    this.noticesList = noticesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticesLoadedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticesLoadedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_notices_loaded_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticesLoadedItemsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The root itself, taken by cast without a lookup. A root of another type throws
      // ClassCastException.
      LinearLayout fragmentNoticesLoadedItems = (LinearLayout) rootView;

      id = R.id.notices_list;
      LinearLayout noticesList = rootView.findViewById(id);
      if (noticesList == null) {
        break missingId;
      }

      return new FragmentNoticesLoadedItemsBinding((LinearLayout) rootView,
          fragmentNoticesLoadedItems, noticesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
