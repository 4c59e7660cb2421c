/*
 * Binds the image_add_bottom_sheet layout to typed fields: a LinearLayout root holding camera,
 * gallery, close and title views. inflate builds the tree and passes it to bind. bind looks up the
 * four child views by id and throws a NullPointerException naming the first one missing; the root
 * itself needs no lookup.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class ImageAddBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final LinearLayout bottomSheetCamera;

  @NonNull
  public final ImageView bottomSheetClose;

  @NonNull
  public final LinearLayout bottomSheetGallery;

  @NonNull
  public final TextView bottomSheetTitle;

  private ImageAddBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull LinearLayout bottomSheetCamera,
      @NonNull ImageView bottomSheetClose, @NonNull LinearLayout bottomSheetGallery,
      @NonNull TextView bottomSheetTitle) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetCamera = bottomSheetCamera;
    this.bottomSheetClose = bottomSheetClose;
    this.bottomSheetGallery = bottomSheetGallery;
    this.bottomSheetTitle = bottomSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageAddBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageAddBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_add_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageAddBottomSheetBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Runs before any id is assigned, which is allowed because this cast never breaks out. A
      // root of another type throws ClassCastException here instead.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      id = R.id.bottom_sheet_camera;
      LinearLayout bottomSheetCamera = rootView.findViewById(id);
      if (bottomSheetCamera == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_close;
      ImageView bottomSheetClose = rootView.findViewById(id);
      if (bottomSheetClose == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_gallery;
      LinearLayout bottomSheetGallery = rootView.findViewById(id);
      if (bottomSheetGallery == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = rootView.findViewById(id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      return new ImageAddBottomSheetBinding((LinearLayout) rootView, bottomSheet, bottomSheetCamera,
          bottomSheetClose, bottomSheetGallery, bottomSheetTitle);
    }
    // For example, if only bottom_sheet_gallery is missing, camera and close have passed, id holds
    // R.id.bottom_sheet_gallery, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
