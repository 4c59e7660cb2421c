/*
 * Wraps the place_empty_state layout, a scrolling container holding several linear sections and
 * two text views, in a holder of typed fields. inflate builds the tree and passes it to bind, or
 * bind runs alone on an existing tree. bind checks six ids in order and throws at the first one
 * missing. Once all six are found, the root is cast to ScrollView and stored both as rootView and
 * as placeEmptyStateContainer.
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

public final class PlaceEmptyStateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each LinearLayout field requires a LinearLayout, or a subclass, under its id; a different view
   * class there throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout backgroundContainer;

  @NonNull
  public final LinearLayout emptyStateCity;

  @NonNull
  public final TextView emptyStateCityText;

  @NonNull
  public final TextView emptyStateLogin;

  @NonNull
  public final LinearLayout emptyStateReport;

  @NonNull
  public final LinearLayout emptyStateSignUp;

  /**
   * Always the same ScrollView as rootView.
   */
  @NonNull
  public final ScrollView placeEmptyStateContainer;

  private PlaceEmptyStateBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout backgroundContainer, @NonNull LinearLayout emptyStateCity,
      @NonNull TextView emptyStateCityText, @NonNull TextView emptyStateLogin,
      @NonNull LinearLayout emptyStateReport, @NonNull LinearLayout emptyStateSignUp,
      @NonNull ScrollView placeEmptyStateContainer) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.emptyStateCity = emptyStateCity;
    this.emptyStateCityText = emptyStateCityText;
    this.emptyStateLogin = emptyStateLogin;
    this.emptyStateReport = emptyStateReport;
    this.emptyStateSignUp = emptyStateSignUp;
    this.placeEmptyStateContainer = placeEmptyStateContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching gives the root parent-specific layout params and returns
    // the root itself, not the parent, to bind.
    View root = inflater.inflate(R.layout.place_empty_state, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks sets which id is reported: with both empty_state_login and
    // empty_state_sign_up absent, only empty_state_login is named, because the break happens
    // there.
    missingId: {
      id = R.id.background_container;
      LinearLayout backgroundContainer = rootView.findViewById(id);
      if (backgroundContainer == null) {
        break missingId;
      }

      id = R.id.empty_state_city;
      LinearLayout emptyStateCity = rootView.findViewById(id);
      if (emptyStateCity == null) {
        break missingId;
      }

      id = R.id.empty_state_city_text;
      // A second lookup under the empty_state_city section's related id; it searches the whole
      // tree from the root, not only inside emptyStateCity.
      TextView emptyStateCityText = rootView.findViewById(id);
      if (emptyStateCityText == null) {
        break missingId;
      }

      id = R.id.empty_state_login;
      TextView emptyStateLogin = rootView.findViewById(id);
      if (emptyStateLogin == null) {
        break missingId;
      }

      id = R.id.empty_state_report;
      LinearLayout emptyStateReport = rootView.findViewById(id);
      if (emptyStateReport == null) {
        break missingId;
      }

      id = R.id.empty_state_sign_up;
      LinearLayout emptyStateSignUp = rootView.findViewById(id);
      if (emptyStateSignUp == null) {
        break missingId;
      }

      // Runs after all six children are found, so missing children are reported before a root of
      // the wrong type, which throws ClassCastException.
      ScrollView placeEmptyStateContainer = (ScrollView) rootView;

      return new PlaceEmptyStateBinding((ScrollView) rootView, backgroundContainer, emptyStateCity,
          emptyStateCityText, emptyStateLogin, emptyStateReport, emptyStateSignUp,
          placeEmptyStateContainer);
    }
    // The full package:type/entry name of the failing id forms the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
