/*
 * Binds the fragment_notices_logged_in layout, a frame root holding two included sections, the
 * empty-state section and the loaded-items section, exposed as nested bindings; the root is also
 * exposed under a second name. bind finds each include and delegates to that section's bind.
 * FragmentNoticesBinding.bind in turn calls this bind for its logged-in include.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class FragmentNoticesLoggedInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentNoticesEmptyBinding fragmentNoticesEmpty;

  @NonNull
  public final FragmentNoticesLoadedItemsBinding fragmentNoticesLoadedItems;

  /**
   * Same object as the root, taken from rootView in bind rather than looked up by id.
   */
  @NonNull
  public final FrameLayout noticesLoggedInRoot;

  private FragmentNoticesLoggedInBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentNoticesEmptyBinding fragmentNoticesEmpty,
      @NonNull FragmentNoticesLoadedItemsBinding fragmentNoticesLoadedItems,
      @NonNull FrameLayout noticesLoggedInRoot) {
    this.rootView = rootView;
    this.fragmentNoticesEmpty = fragmentNoticesEmpty;
    this.fragmentNoticesLoadedItems = fragmentNoticesLoadedItems;
    this.noticesLoggedInRoot = noticesLoggedInRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticesLoggedInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticesLoggedInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notices_logged_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticesLoggedInBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.fragment_notices_empty;
      // The include is found first as a plain View, so its absence is reported under this layout's
      // id. FragmentNoticesEmptyBinding.bind then checks the section's own children, and any
      // exception it throws propagates out of this method unchanged.
      View fragmentNoticesEmpty = rootView.findViewById(id);
      if (fragmentNoticesEmpty == null) {
        break missingId;
      }
      FragmentNoticesEmptyBinding binding_fragmentNoticesEmpty = FragmentNoticesEmptyBinding.bind(fragmentNoticesEmpty);

      id = R.id.fragment_notices_loaded_items;
      View fragmentNoticesLoadedItems = rootView.findViewById(id);
      if (fragmentNoticesLoadedItems == null) {
        break missingId;
      }
      // The loaded-items binding is built from the included view; the root cast below runs only
      // once both sections are bound.
      FragmentNoticesLoadedItemsBinding binding_fragmentNoticesLoadedItems = FragmentNoticesLoadedItemsBinding.bind(fragmentNoticesLoadedItems);

      // The root must be a FrameLayout; a mismatch throws ClassCastException here, after both
      // nested bindings were already created.
      FrameLayout noticesLoggedInRoot = (FrameLayout) rootView;

      return new FragmentNoticesLoggedInBinding((FrameLayout) rootView, binding_fragmentNoticesEmpty,
          binding_fragmentNoticesLoadedItems, noticesLoggedInRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
