package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obmenix.ma.android.R;

/**
 * Typed handles for activity_main: the app bar with its included toolbar, the fragment container,
 * the snackbar anchor above the bottom bar, and the bottom bar. coordinatorLayout is the root
 * itself.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BottomNavigationView bottomBar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final CoordinatorLayout snackbarlocation;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull BottomNavigationView bottomBar, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FrameLayout mainFrame, @NonNull CoordinatorLayout snackbarlocation,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomBar = bottomBar;
    this.coordinatorLayout = coordinatorLayout;
    this.mainFrame = mainFrame;
    this.snackbarlocation = snackbarlocation;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      BottomNavigationView bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      // The root itself, taken by cast without a lookup. A root of another type throws
      // ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.main_frame;
      FrameLayout mainFrame = rootView.findViewById(id);
      if (mainFrame == null) {
        break missingId;
      }

      // A CoordinatorLayout of its own, above the bottom bar, so that a snackbar anchored here
      // stops there instead of walking up to the root and covering the bar.
      id = R.id.snackbarlocation;
      CoordinatorLayout snackbarlocation = rootView.findViewById(id);
      if (snackbarlocation == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The include id replaces the toolbar's own id, so the nested bind takes the toolbar by cast.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new ActivityMainBinding((CoordinatorLayout) rootView, appbar, bottomBar,
          coordinatorLayout, mainFrame, snackbarlocation, binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
