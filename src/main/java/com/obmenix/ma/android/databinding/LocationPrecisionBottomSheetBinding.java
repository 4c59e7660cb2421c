/*
 * Wraps the location_precision_bottom_sheet layout in a holder that exposes its two address text
 * views, their two buttons, a label and the root as typed final fields. You either call inflate,
 * which builds the tree and hands it to bind, or call bind directly on a tree that is already
 * inflated. bind looks up each view by id and either returns a holder with every field set or
 * throws, so a holder never has a null field.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class LocationPrecisionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressFromLatLng;

  @NonNull
  public final Button addressFromLatlngButton;

  @NonNull
  public final TextView addressFromReport;

  @NonNull
  public final Button addressFromReportButton;

  /**
   * Same object as rootView: bind casts the root instead of searching for it, so the layout's top
   * view is the one carrying this id.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final TextView textView6;

  private LocationPrecisionBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressFromLatLng, @NonNull Button addressFromLatlngButton,
      @NonNull TextView addressFromReport, @NonNull Button addressFromReportButton,
      @NonNull LinearLayout bottomSheet, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.addressFromLatLng = addressFromLatLng;
    this.addressFromLatlngButton = addressFromLatlngButton;
    this.addressFromReport = addressFromReport;
    this.addressFromReportButton = addressFromReportButton;
    this.bottomSheet = bottomSheet;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPrecisionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPrecisionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater give the root layout params that suit
    // that parent, and inflate then returns the layout's own root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.location_precision_bottom_sheet, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPrecisionBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that
    // failed. The checks stop at the first gap: if addressFromReport is absent, the message names
    // it and the later views are never searched.
    missingId: {
      id = R.id.addressFromLatLng;
      TextView addressFromLatLng = rootView.findViewById(id);
      if (addressFromLatLng == null) {
        break missingId;
      }

      id = R.id.addressFromLatlngButton;
      Button addressFromLatlngButton = rootView.findViewById(id);
      if (addressFromLatlngButton == null) {
        break missingId;
      }

      id = R.id.addressFromReport;
      TextView addressFromReport = rootView.findViewById(id);
      if (addressFromReport == null) {
        break missingId;
      }

      id = R.id.addressFromReportButton;
      Button addressFromReportButton = rootView.findViewById(id);
      if (addressFromReportButton == null) {
        break missingId;
      }

      // A cast, not a lookup, so a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      return new LocationPrecisionBottomSheetBinding((LinearLayout) rootView, addressFromLatLng,
          addressFromLatlngButton, addressFromReport, addressFromReportButton, bottomSheet,
          textView6);
    }
    // getResourceName turns the saved id into its full package:type/entry name, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
