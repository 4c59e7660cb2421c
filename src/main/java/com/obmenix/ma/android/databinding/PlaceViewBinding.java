/*
 * Binds the place_view layout, whose root is a ConstraintLayout holding an attribution text view
 * and four included sub-layouts. Each sub-layout is found as a plain View and wrapped by its own
 * binding type's bind, and the resulting child bindings are kept as fields next to the plain view.
 * inflate builds the tree and passes it to bind, and bind throws at the first id it cannot find.
 * The root is cast last and stored as both rootView and topLevel.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class PlaceViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a child binding object, not a View; the views of that sub-layout are reached through its
   * fields.
   */
  @NonNull
  public final BoardEmptyBrandingStateBinding boardEmptyBrandingState;

  @NonNull
  public final TextView boardsPlaceAttribution;

  @NonNull
  public final BrandingPickerLayoutBinding brandingPickerLayout;

  @NonNull
  public final BulletinBoardBinding bulletinBoard;

  /**
   * The subtree under the place_empty_state id is bound with PlaceNoLatlngLayoutBinding, so its
   * type comes from this field, not from the id's name.
   */
  @NonNull
  public final PlaceNoLatlngLayoutBinding placeEmptyState;

  /**
   * Always the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout topLevel;

  private PlaceViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BoardEmptyBrandingStateBinding boardEmptyBrandingState,
      @NonNull TextView boardsPlaceAttribution,
      @NonNull BrandingPickerLayoutBinding brandingPickerLayout,
      @NonNull BulletinBoardBinding bulletinBoard,
      @NonNull PlaceNoLatlngLayoutBinding placeEmptyState,
      @NonNull ConstraintLayout topLevel) {
    this.rootView = rootView;
    this.boardEmptyBrandingState = boardEmptyBrandingState;
    this.boardsPlaceAttribution = boardsPlaceAttribution;
    this.brandingPickerLayout = brandingPickerLayout;
    this.bulletinBoard = bulletinBoard;
    this.placeEmptyState = placeEmptyState;
    this.topLevel = topLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; because attach is false, the inflater returns
    // the layout root that bind expects.
    View root = inflater.inflate(R.layout.place_view, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so a break reports the right view. The included layouts are
    // checked in the same sequence as the plain views, and each child bind runs before the next id
    // here is searched.
    missingId: {
      id = R.id.board_empty_branding_state;
      View boardEmptyBrandingState = rootView.findViewById(id);
      if (boardEmptyBrandingState == null) {
        break missingId;
      }
      // Anything the child bind throws is not caught here, so it leaves this method as is, and the
      // later ids are never checked.
      BoardEmptyBrandingStateBinding binding_boardEmptyBrandingState = BoardEmptyBrandingStateBinding.bind(boardEmptyBrandingState);

      id = R.id.boards_place_attribution;
      TextView boardsPlaceAttribution = rootView.findViewById(id);
      if (boardsPlaceAttribution == null) {
        break missingId;
      }

      id = R.id.branding_picker_layout;
      View brandingPickerLayout = rootView.findViewById(id);
      if (brandingPickerLayout == null) {
        break missingId;
      }
      BrandingPickerLayoutBinding binding_brandingPickerLayout = BrandingPickerLayoutBinding.bind(brandingPickerLayout);

      id = R.id.bulletin_board;
      View bulletinBoard = rootView.findViewById(id);
      if (bulletinBoard == null) {
        break missingId;
      }
      BulletinBoardBinding binding_bulletinBoard = BulletinBoardBinding.bind(bulletinBoard);

      // A null result means the include itself is missing; the message then names
      // place_empty_state rather than any view inside it.
      id = R.id.place_empty_state;
      View placeEmptyState = rootView.findViewById(id);
      if (placeEmptyState == null) {
        break missingId;
      }
      PlaceNoLatlngLayoutBinding binding_placeEmptyState = PlaceNoLatlngLayoutBinding.bind(placeEmptyState);

      // Throws ClassCastException if the root is not a ConstraintLayout, but only after all four
      // includes have been bound.
      ConstraintLayout topLevel = (ConstraintLayout) rootView;

      return new PlaceViewBinding((ConstraintLayout) rootView, binding_boardEmptyBrandingState,
          boardsPlaceAttribution, binding_brandingPickerLayout, binding_bulletinBoard,
          binding_placeEmptyState, topLevel);
    }
    // Gives the full resource name of the first id whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
