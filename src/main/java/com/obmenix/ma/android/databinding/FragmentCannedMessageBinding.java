/*
 * Wraps the fragment_canned_message layout so callers get typed references to its scrolling root,
 * a no-items text view and a list container without repeated lookups. Both inflate overloads end
 * in bind, which either inflates nothing and just resolves an existing root, or resolves the
 * freshly inflated one. bind looks up each required view once and either builds the holder or
 * throws.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class FragmentCannedMessageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView cannedMessageNoItems;

  @NonNull
  public final LinearLayout listContainer;

  private FragmentCannedMessageBinding(@NonNull ScrollView rootView,
      @NonNull TextView cannedMessageNoItems, @NonNull LinearLayout listContainer) {
    this.rootView = rootView;
    this.cannedMessageNoItems = cannedMessageNoItems;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCannedMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCannedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still used for the root's layout
    // parameters, and the view is added only by the explicit addView below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_canned_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCannedMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The labelled block lets each failed lookup jump past the constructor call. Because id always
    // holds the last id tried, the message names the first missing view; for example, it names
    // list_container when only the text view exists.
    missingId: {
      id = R.id.canned_message_no_items;
      TextView cannedMessageNoItems = rootView.findViewById(id);
      if (cannedMessageNoItems == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      // The root must itself be a ScrollView, or this cast throws ClassCastException even though
      // both children were found.
      return new FragmentCannedMessageBinding((ScrollView) rootView, cannedMessageNoItems,
          listContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
