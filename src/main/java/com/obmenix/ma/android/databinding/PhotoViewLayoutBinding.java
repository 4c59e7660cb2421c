/*
 * Wraps the photo_view_layout layout in a holder with typed fields for a view pager, its tab dots,
 * a clear button, an upload error image and the root. inflate creates the tree and hands it to
 * bind, or bind is called directly on an existing tree. bind searches for each child by id in
 * order and throws on the first one missing, so a returned holder has all fields set.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obmenix.ma.android.R;

public final class PhotoViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton clearMedia;

  /**
   * Same object as rootView; bind takes it from the root by a cast.
   */
  @NonNull
  public final ConstraintLayout imageHolder;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final ImageView uploadError;

  @NonNull
  public final ViewPager viewpager;

  private PhotoViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton clearMedia, @NonNull ConstraintLayout imageHolder,
      @NonNull TabLayout tabDots, @NonNull ImageView uploadError, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.clearMedia = clearMedia;
    this.imageHolder = imageHolder;
    this.tabDots = tabDots;
    this.uploadError = uploadError;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps the return value of inflate the layout root that bind needs, while
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.photo_view_layout, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves the failing id in place for the resource
    // name lookup after the block.
    missingId: {
      id = R.id.clear_media;
      ImageButton clearMedia = rootView.findViewById(id);
      if (clearMedia == null) {
        break missingId;
      }

      // This cast comes before the tabDots search, so a root that is not a ConstraintLayout throws
      // ClassCastException even when later views are missing too.
      ConstraintLayout imageHolder = (ConstraintLayout) rootView;

      id = R.id.tabDots;
      // Needs the material TabLayout class under this id, not only some View.
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.uploadError;
      ImageView uploadError = rootView.findViewById(id);
      if (uploadError == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new PhotoViewLayoutBinding((ConstraintLayout) rootView, clearMedia, imageHolder,
          tabDots, uploadError, viewpager);
    }
    // Names only the first missing view; the lookups after it were skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
