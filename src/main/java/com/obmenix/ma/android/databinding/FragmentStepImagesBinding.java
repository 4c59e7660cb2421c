/*
 * Binds the images step layout, built by inflate from R.layout.fragment_step_images or passed to
 * bind directly. bind checks each required child by ID in a fixed order and throws a
 * NullPointerException naming the first one missing. Two entries are included layouts: bind finds
 * their root views and wraps them with NextStepButtonBinding.bind and PhotoViewLayoutBinding.bind,
 * storing the nested bindings. All results go into final fields through the private constructor.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class FragmentStepImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addImageIcon;

  @NonNull
  public final TextView addImagePrompt;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Nested binding for the included next-step button, built from the view with ID imageNextButton.
   */
  @NonNull
  public final NextStepButtonBinding imageNextButton;

  /**
   * Nested binding for the included photo layout, built from the view with ID photo_view_layout;
   * its inner views are reached through this object.
   */
  @NonNull
  public final PhotoViewLayoutBinding photoViewLayout;

  @NonNull
  public final TextView reportStepperGalleryButton;

  /**
   * A plain TextView resolved from its own ID, separate from the included imageNextButton binding.
   */
  @NonNull
  public final TextView textNextButton;

  @NonNull
  public final TextView uploadingStatus;

  private FragmentStepImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addImageIcon, @NonNull TextView addImagePrompt,
      @NonNull ConstraintLayout content, @NonNull NextStepButtonBinding imageNextButton,
      @NonNull PhotoViewLayoutBinding photoViewLayout,
      @NonNull TextView reportStepperGalleryButton, @NonNull TextView textNextButton,
      @NonNull TextView uploadingStatus) {
    this.rootView = rootView;
    this.addImageIcon = addImageIcon;
    this.addImagePrompt = addImagePrompt;
    this.content = content;
    this.imageNextButton = imageNextButton;
    this.photoViewLayout = photoViewLayout;
    this.reportStepperGalleryButton = reportStepperGalleryButton;
    this.textNextButton = textNextButton;
    this.uploadingStatus = uploadingStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the inflated root comes back for bind to cast. attachToParent
    // set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_step_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepImagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so a break reports the view that was absent. For example,
    // if add_image_icon and add_image_prompt exist but imageNextButton does not, the exception
    // names imageNextButton, and the photo layout is never examined.
    missingId: {
      id = R.id.add_image_icon;
      ImageView addImageIcon = rootView.findViewById(id);
      if (addImageIcon == null) {
        break missingId;
      }

      id = R.id.add_image_prompt;
      TextView addImagePrompt = rootView.findViewById(id);
      if (addImagePrompt == null) {
        break missingId;
      }

      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.imageNextButton;
      // Only a null root for the included button is reported here; a failure inside the nested
      // bind propagates from that call.
      View imageNextButton = rootView.findViewById(id);
      if (imageNextButton == null) {
        break missingId;
      }
      NextStepButtonBinding binding_imageNextButton = NextStepButtonBinding.bind(imageNextButton);

      id = R.id.photo_view_layout;
      // Checked only after the next-step binding has been built, so an exception from
      // NextStepButtonBinding.bind comes out before this ID is ever looked up.
      View photoViewLayout = rootView.findViewById(id);
      if (photoViewLayout == null) {
        break missingId;
      }
      PhotoViewLayoutBinding binding_photoViewLayout = PhotoViewLayoutBinding.bind(photoViewLayout);

      id = R.id.reportStepperGalleryButton;
      TextView reportStepperGalleryButton = rootView.findViewById(id);
      if (reportStepperGalleryButton == null) {
        break missingId;
      }

      id = R.id.textNextButton;
      TextView textNextButton = rootView.findViewById(id);
      if (textNextButton == null) {
        break missingId;
      }

      id = R.id.uploadingStatus;
      TextView uploadingStatus = rootView.findViewById(id);
      if (uploadingStatus == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; content and the root field end up as the
      // same ConstraintLayout object.
      return new FragmentStepImagesBinding((ConstraintLayout) rootView, addImageIcon,
          addImagePrompt, content, binding_imageNextButton, binding_photoViewLayout,
          reportStepperGalleryButton, textNextButton, uploadingStatus);
    }
    // Resolves the recorded ID to its resource name, so the exception message names the missing
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
