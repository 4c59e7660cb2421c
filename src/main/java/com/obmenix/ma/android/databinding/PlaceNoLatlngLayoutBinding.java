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

/**
 * Typed handles for place_no_latlng_layout, the notice shown for a place without a map location.
 * place_view includes it under the id place_empty_state.
 */
public final class PlaceNoLatlngLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView placeNoLatlngText;

  private PlaceNoLatlngLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView placeNoLatlngText) {
    this.rootView = rootView;
    this.placeNoLatlngText = placeNoLatlngText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceNoLatlngLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceNoLatlngLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.place_no_latlng_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceNoLatlngLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.place_no_latlng_text;
      TextView placeNoLatlngText = rootView.findViewById(id);
      if (placeNoLatlngText == null) {
        break missingId;
      }

      return new PlaceNoLatlngLayoutBinding((LinearLayout) rootView, placeNoLatlngText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
