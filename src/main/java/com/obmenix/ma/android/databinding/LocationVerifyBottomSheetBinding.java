/*
 * Wraps the location_verify_bottom_sheet layout in a holder with typed fields for two address text
 * views, a description and the root. inflate builds the tree and passes it to bind, and bind can
 * also be called on a tree that is already inflated. bind searches for the views in a fixed order
 * and throws at the first one it cannot find, so every field of a returned holder is set.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class LocationVerifyBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressFromImageButtonLatLngVerify;

  @NonNull
  public final TextView addressFromReportButtonLatLngVerify;

  /**
   * Same object as rootView, taken from the root by a cast rather than found by id.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final TextView dialogDescription;

  private LocationVerifyBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressFromImageButtonLatLngVerify,
      @NonNull TextView addressFromReportButtonLatLngVerify, @NonNull LinearLayout bottomSheet,
      @NonNull TextView dialogDescription) {
    this.rootView = rootView;
    this.addressFromImageButtonLatLngVerify = addressFromImageButtonLatLngVerify;
    this.addressFromReportButtonLatLngVerify = addressFromReportButtonLatLngVerify;
    this.bottomSheet = bottomSheet;
    this.dialogDescription = dialogDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationVerifyBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationVerifyBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching layout params; with attach false the
    // inflater returns the root itself, which bind expects.
    View root = inflater.inflate(R.layout.location_verify_bottom_sheet, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must pass both or
    // neither.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationVerifyBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a break from any check leaves it naming the
    // missing view for the message below.
    missingId: {
      id = R.id.addressFromImageButtonLatLngVerify;
      // findViewById is generic, so the declared TextView type is an unchecked cast, and a view of
      // an unrelated class under this id throws ClassCastException here.
      TextView addressFromImageButtonLatLngVerify = rootView.findViewById(id);
      if (addressFromImageButtonLatLngVerify == null) {
        break missingId;
      }

      id = R.id.addressFromReportButtonLatLngVerify;
      TextView addressFromReportButtonLatLngVerify = rootView.findViewById(id);
      if (addressFromReportButtonLatLngVerify == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, before the description is
      // searched.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      id = R.id.dialog_description;
      TextView dialogDescription = rootView.findViewById(id);
      if (dialogDescription == null) {
        break missingId;
      }

      return new LocationVerifyBottomSheetBinding((LinearLayout) rootView,
          addressFromImageButtonLatLngVerify, addressFromReportButtonLatLngVerify, bottomSheet,
          dialogDescription);
    }
    // Reports only the first missing id; views after it were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
