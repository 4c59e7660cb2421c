package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

/**
 * Typed handles for branding_picker_layout, the prompt shown above the board before a place is
 * picked.
 */
public final class BrandingPickerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView brandingPickerText;

  private BrandingPickerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView brandingPickerText) {
    this.rootView = rootView;
    this.brandingPickerText = brandingPickerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandingPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandingPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.branding_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandingPickerLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.branding_picker_text;
      TextView brandingPickerText = rootView.findViewById(id);
      if (brandingPickerText == null) {
        break missingId;
      }

      return new BrandingPickerLayoutBinding((FrameLayout) rootView, brandingPickerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
