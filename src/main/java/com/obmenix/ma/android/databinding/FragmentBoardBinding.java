/*
 * Binds the fragment_board layout, rooted at a RelativeLayout, to a map background frame and a
 * nested PlaceViewBinding for the included main_view. bind looks up main_view first, wraps it,
 * then looks up map_background, and throws a NullPointerException naming the first ID it cannot
 * find.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class FragmentBoardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Stores the nested binding of the include, so main_view's children are reached through it
   * rather than through this class.
   */
  @NonNull
  public final PlaceViewBinding mainView;

  @NonNull
  public final FrameLayout mapBackground;

  private FragmentBoardBinding(@NonNull RelativeLayout rootView,
      @NonNull PlaceViewBinding mainView, @NonNull FrameLayout mapBackground) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.mapBackground = mapBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.main_view;
      View mainView = rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }
      // Created before map_background is searched; if this call throws, map_background is never
      // checked and no missing-view message is built.
      PlaceViewBinding binding_mainView = PlaceViewBinding.bind(mainView);

      id = R.id.map_background;
      FrameLayout mapBackground = rootView.findViewById(id);
      if (mapBackground == null) {
        break missingId;
      }

      return new FragmentBoardBinding((RelativeLayout) rootView, binding_mainView, mapBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
