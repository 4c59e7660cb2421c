/*
 * Binds the location conflict bottom sheet layout to typed fields. inflate creates
 * R.layout.location_conflict_bottom_sheet and hands its root to bind, which finds two buttons and
 * three text views by ID and passes them to the private constructor. The root must be a
 * LinearLayout, and it is reused as the bottomSheet field. A missing child makes bind throw a
 * NullPointerException that names the missing resource.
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

public final class LocationConflictBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The image-related and report-related views form parallel pairs, each with a Button and a
   * TextView, named after the camel-case IDs in the layout.
   */
  @NonNull
  public final Button addressFromImageButtonLatLngConflict;

  @NonNull
  public final TextView addressFromImageLatLngVerify;

  @NonNull
  public final Button addressFromReportButtonLatLngConflict;

  @NonNull
  public final TextView addressFromReportLatLngVerify;

  /**
   * Not a child lookup. bind stores the root here, so this is the same LinearLayout that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  /**
   * Named after its layout ID. bind requires it like the other views, so removing it from the
   * layout breaks bind.
   */
  @NonNull
  public final TextView textView6;

  private LocationConflictBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button addressFromImageButtonLatLngConflict,
      @NonNull TextView addressFromImageLatLngVerify,
      @NonNull Button addressFromReportButtonLatLngConflict,
      @NonNull TextView addressFromReportLatLngVerify, @NonNull LinearLayout bottomSheet,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.addressFromImageButtonLatLngConflict = addressFromImageButtonLatLngConflict;
    this.addressFromImageLatLngVerify = addressFromImageLatLngVerify;
    this.addressFromReportButtonLatLngConflict = addressFromReportButtonLatLngConflict;
    this.addressFromReportLatLngVerify = addressFromReportLatLngVerify;
    this.bottomSheet = bottomSheet;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationConflictBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationConflictBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params come from parent while the
    // layout root is what gets bound. Attaching follows only when asked, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.location_conflict_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationConflictBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // These IDs are camel case, so their R.id names match the field names exactly, unlike the
      // snake-case IDs used in the other bindings.
      id = R.id.addressFromImageButtonLatLngConflict;
      Button addressFromImageButtonLatLngConflict = rootView.findViewById(id);
      if (addressFromImageButtonLatLngConflict == null) {
        break missingId;
      }

      id = R.id.addressFromImageLatLngVerify;
      TextView addressFromImageLatLngVerify = rootView.findViewById(id);
      if (addressFromImageLatLngVerify == null) {
        break missingId;
      }

      id = R.id.addressFromReportButtonLatLngConflict;
      Button addressFromReportButtonLatLngConflict = rootView.findViewById(id);
      if (addressFromReportButtonLatLngConflict == null) {
        break missingId;
      }

      id = R.id.addressFromReportLatLngVerify;
      TextView addressFromReportLatLngVerify = rootView.findViewById(id);
      if (addressFromReportLatLngVerify == null) {
        break missingId;
      }

      // Casting the root cannot yield null, so no check follows. A root that is not a LinearLayout
      // throws ClassCastException here, once the four lookups above have succeeded.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      // Checked after the root cast. If this view is missing, the break carries R.id.textView6 to
      // the error below.
      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      return new LocationConflictBottomSheetBinding((LinearLayout) rootView,
          addressFromImageButtonLatLngConflict, addressFromImageLatLngVerify,
          addressFromReportButtonLatLngConflict, addressFromReportLatLngVerify, bottomSheet,
          textView6);
    }
    // id holds the ID of the lookup that returned null, so the resource name is the one for the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
