/*
 * Binds the issue_detail_image_preview_tile layout to typed fields. Its ConstraintLayout root
 * holds a rounded preview image, a cancel icon, a determinate progress bar with text, and an
 * upload error icon. inflate feeds bind, which requires every one of these views. It throws a
 * NullPointerException naming the first id it cannot find.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.obmenix.ma.android.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class IssueDetailImagePreviewTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialProgressBar determinateBar;

  @NonNull
  public final RoundedImageView previewImage;

  @NonNull
  public final ImageView previewImageCancel;

  @NonNull
  public final ConstraintLayout previewImageContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageView uploadError;

  private IssueDetailImagePreviewTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialProgressBar determinateBar, @NonNull RoundedImageView previewImage,
      @NonNull ImageView previewImageCancel, @NonNull ConstraintLayout previewImageContainer,
      @NonNull TextView progressText, @NonNull ImageView uploadError) {
    this.rootView = rootView;
    this.determinateBar = determinateBar;
    this.previewImage = previewImage;
    this.previewImageCancel = previewImageCancel;
    this.previewImageContainer = previewImageContainer;
    this.progressText = progressText;
    this.uploadError = uploadError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IssueDetailImagePreviewTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssueDetailImagePreviewTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.issue_detail_image_preview_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssueDetailImagePreviewTileBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.determinateBar;
      MaterialProgressBar determinateBar = rootView.findViewById(id);
      if (determinateBar == null) {
        break missingId;
      }

      id = R.id.preview_image;
      RoundedImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.preview_image_cancel;
      ImageView previewImageCancel = rootView.findViewById(id);
      if (previewImageCancel == null) {
        break missingId;
      }

      // This step sets no id, so the id reported after a later failure is that of the view whose
      // lookup failed.
      ConstraintLayout previewImageContainer = (ConstraintLayout) rootView;

      id = R.id.progressText;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.uploadError;
      ImageView uploadError = rootView.findViewById(id);
      if (uploadError == null) {
        break missingId;
      }

      return new IssueDetailImagePreviewTileBinding((ConstraintLayout) rootView, determinateBar,
          previewImage, previewImageCancel, previewImageContainer, progressText, uploadError);
    }
    // If preview_image_cancel is absent, determinateBar and preview_image have already passed, id
    // equals R.id.preview_image_cancel, and progressText and uploadError are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
