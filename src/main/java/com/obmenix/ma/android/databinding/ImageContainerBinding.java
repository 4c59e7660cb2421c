/*
 * Binds the image_container layout to typed fields: a LinearLayout holding an image preview,
 * previous, next and clear buttons, photo and gallery buttons, and two StyledTextView indicators.
 * Callers inflate, optionally attach to a parent, then bind. bind checks each view in field order
 * and builds the binding only when all are present. Otherwise it throws a NullPointerException
 * with the first missing resource name.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;
import com.obmenix.ma.android.views.StyledTextView;

public final class ImageContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton clearMedia;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final RelativeLayout imageContainerPreview;

  @NonNull
  public final LinearLayout imageViewerGalleryBtn;

  @NonNull
  public final LinearLayout imageViewerPhotoBtn;

  @NonNull
  public final ImageButton nextMedia;

  /**
   * Because the lookup's return type is generic, a view with this id but a different class fails
   * with ClassCastException at assignment, not with the missing-view message.
   */
  @NonNull
  public final StyledTextView photoCountIndicator;

  @NonNull
  public final StyledTextView photoMaxIndicator;

  @NonNull
  public final ImageButton previousMedia;

  /**
   * Private: the only way to get an instance is through bind or inflate, so every field is known
   * to have been found.
   */
  private ImageContainerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton clearMedia,
      @NonNull ImageView image, @NonNull LinearLayout imageContainer,
      @NonNull RelativeLayout imageContainerPreview, @NonNull LinearLayout imageViewerGalleryBtn,
      @NonNull LinearLayout imageViewerPhotoBtn, @NonNull ImageButton nextMedia,
      @NonNull StyledTextView photoCountIndicator, @NonNull StyledTextView photoMaxIndicator,
      @NonNull ImageButton previousMedia) {
    this.rootView = rootView;
    this.clearMedia = clearMedia;
    this.image = image;
    this.imageContainer = imageContainer;
    this.imageContainerPreview = imageContainerPreview;
    this.imageViewerGalleryBtn = imageViewerGalleryBtn;
    this.imageViewerPhotoBtn = imageViewerPhotoBtn;
    this.nextMedia = nextMedia;
    this.photoCountIndicator = photoCountIndicator;
    this.photoMaxIndicator = photoMaxIndicator;
    this.previousMedia = previousMedia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater but attachToRoot is false, so the root gets layout
    // params for that parent without being added. addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.image_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws with the root already in the parent.
    return bind(root);
  }

  @NonNull
  public static ImageContainerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.clear_media;
      ImageButton clearMedia = rootView.findViewById(id);
      if (clearMedia == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // No id is set before this cast, so a wrong root type throws ClassCastException rather than
      // the missing-view message.
      LinearLayout imageContainer = (LinearLayout) rootView;

      id = R.id.image_container_preview;
      RelativeLayout imageContainerPreview = rootView.findViewById(id);
      if (imageContainerPreview == null) {
        break missingId;
      }

      id = R.id.image_viewer_gallery_btn;
      LinearLayout imageViewerGalleryBtn = rootView.findViewById(id);
      if (imageViewerGalleryBtn == null) {
        break missingId;
      }

      id = R.id.image_viewer_photo_btn;
      LinearLayout imageViewerPhotoBtn = rootView.findViewById(id);
      if (imageViewerPhotoBtn == null) {
        break missingId;
      }

      id = R.id.next_media;
      ImageButton nextMedia = rootView.findViewById(id);
      if (nextMedia == null) {
        break missingId;
      }

      id = R.id.photo_count_indicator;
      StyledTextView photoCountIndicator = rootView.findViewById(id);
      if (photoCountIndicator == null) {
        break missingId;
      }

      id = R.id.photo_max_indicator;
      StyledTextView photoMaxIndicator = rootView.findViewById(id);
      if (photoMaxIndicator == null) {
        break missingId;
      }

      id = R.id.previous_media;
      ImageButton previousMedia = rootView.findViewById(id);
      if (previousMedia == null) {
        break missingId;
      }

      return new ImageContainerBinding((LinearLayout) rootView, clearMedia, image, imageContainer,
          imageContainerPreview, imageViewerGalleryBtn, imageViewerPhotoBtn, nextMedia,
          photoCountIndicator, photoMaxIndicator, previousMedia);
    }
    // Because ids are checked in order, a layout missing both next_media and previous_media
    // reports only next_media, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
