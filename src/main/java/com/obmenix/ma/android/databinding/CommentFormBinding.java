/*
 * Binds the views of the comment_form layout to typed fields. Besides the comment box, send
 * button, camera button, attachment preview and status-change views, it also holds the
 * comment_type_tabs container, the internal and public tab buttons and the progressBarComments
 * bar. An inflate overload creates the tree and calls bind, and bind resolves every child by id
 * before calling the private constructor. If any id is missing, no binding is returned and a
 * NullPointerException carries that id's resource name.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class CommentFormBinding implements ViewBinding {
  /**
   * The same object as commentSectionContainer, since bind uses the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar buttonProgressBar;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final ConstraintLayout commentSectionContainer;

  @NonNull
  public final LinearLayout commentTypeTabs;

  @NonNull
  public final Button dtlAddcommentBtn;

  @NonNull
  public final EditText dtlAddcommentEditext;

  @NonNull
  public final Button internalCommentTab;

  @NonNull
  public final LinearLayout issueDetailAttachmentPreview;

  @NonNull
  public final HorizontalScrollView issueDetailAttachmentPreviewContainer;

  @NonNull
  public final ProgressBar progressBarComments;

  @NonNull
  public final Button publicCommentTab;

  @NonNull
  public final Button statusChangeButton;

  @NonNull
  public final LinearLayout statusChangeDisplay;

  @NonNull
  public final ImageView statusChangeDisplayCancel;

  @NonNull
  public final ImageView statusChangeDisplayIndicator;

  @NonNull
  public final TextView statusChangeDisplayText;

  private CommentFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar buttonProgressBar, @NonNull ImageButton cameraButton,
      @NonNull ConstraintLayout commentSectionContainer, @NonNull LinearLayout commentTypeTabs,
      @NonNull Button dtlAddcommentBtn, @NonNull EditText dtlAddcommentEditext,
      @NonNull Button internalCommentTab, @NonNull LinearLayout issueDetailAttachmentPreview,
      @NonNull HorizontalScrollView issueDetailAttachmentPreviewContainer,
      @NonNull ProgressBar progressBarComments, @NonNull Button publicCommentTab,
      @NonNull Button statusChangeButton, @NonNull LinearLayout statusChangeDisplay,
      @NonNull ImageView statusChangeDisplayCancel,
      @NonNull ImageView statusChangeDisplayIndicator, @NonNull TextView statusChangeDisplayText) {
    this.rootView = rootView;
    this.buttonProgressBar = buttonProgressBar;
    this.cameraButton = cameraButton;
    this.commentSectionContainer = commentSectionContainer;
    this.commentTypeTabs = commentTypeTabs;
    this.dtlAddcommentBtn = dtlAddcommentBtn;
    this.dtlAddcommentEditext = dtlAddcommentEditext;
    this.internalCommentTab = internalCommentTab;
    this.issueDetailAttachmentPreview = issueDetailAttachmentPreview;
    this.issueDetailAttachmentPreviewContainer = issueDetailAttachmentPreviewContainer;
    this.progressBarComments = progressBarComments;
    this.publicCommentTab = publicCommentTab;
    this.statusChangeButton = statusChangeButton;
    this.statusChangeDisplay = statusChangeDisplay;
    this.statusChangeDisplayCancel = statusChangeDisplayCancel;
    this.statusChangeDisplayIndicator = statusChangeDisplayIndicator;
    this.statusChangeDisplayText = statusChangeDisplayText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives callers the root as a ConstraintLayout, which they add to a container or set as
    // content.
    return rootView;
  }

  @NonNull
  public static CommentFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root has no container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the layout's own root, which bind
    // needs. When attaching, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.comment_form, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A missing view exits this block with id set to its id. Reaching the return means all lookups
    // succeeded.
    missingId: {
      id = R.id.button_progress_bar;
      ProgressBar buttonProgressBar = rootView.findViewById(id);
      if (buttonProgressBar == null) {
        break missingId;
      }

      id = R.id.camera_button;
      ImageButton cameraButton = rootView.findViewById(id);
      if (cameraButton == null) {
        break missingId;
      }

      // The container is the root itself, so there is no lookup and no null check. A root of any
      // other type fails here with ClassCastException rather than the missing-view exception.
      ConstraintLayout commentSectionContainer = (ConstraintLayout) rootView;

      id = R.id.comment_type_tabs;
      LinearLayout commentTypeTabs = rootView.findViewById(id);
      if (commentTypeTabs == null) {
        break missingId;
      }

      id = R.id.dtl_addcomment_btn;
      Button dtlAddcommentBtn = rootView.findViewById(id);
      if (dtlAddcommentBtn == null) {
        break missingId;
      }

      id = R.id.dtl_addcomment_editext;
      EditText dtlAddcommentEditext = rootView.findViewById(id);
      if (dtlAddcommentEditext == null) {
        break missingId;
      }

      id = R.id.internal_comment_tab;
      Button internalCommentTab = rootView.findViewById(id);
      if (internalCommentTab == null) {
        break missingId;
      }

      id = R.id.issue_detail_attachment_preview;
      LinearLayout issueDetailAttachmentPreview = rootView.findViewById(id);
      if (issueDetailAttachmentPreview == null) {
        break missingId;
      }

      id = R.id.issue_detail_attachment_preview_container;
      HorizontalScrollView issueDetailAttachmentPreviewContainer = rootView.findViewById(id);
      if (issueDetailAttachmentPreviewContainer == null) {
        break missingId;
      }

      id = R.id.progressBarComments;
      ProgressBar progressBarComments = rootView.findViewById(id);
      if (progressBarComments == null) {
        break missingId;
      }

      id = R.id.public_comment_tab;
      Button publicCommentTab = rootView.findViewById(id);
      if (publicCommentTab == null) {
        break missingId;
      }

      id = R.id.status_change_button;
      Button statusChangeButton = rootView.findViewById(id);
      if (statusChangeButton == null) {
        break missingId;
      }

      id = R.id.status_change_display;
      LinearLayout statusChangeDisplay = rootView.findViewById(id);
      if (statusChangeDisplay == null) {
        break missingId;
      }

      id = R.id.status_change_display_cancel;
      ImageView statusChangeDisplayCancel = rootView.findViewById(id);
      if (statusChangeDisplayCancel == null) {
        break missingId;
      }

      id = R.id.status_change_display_indicator;
      ImageView statusChangeDisplayIndicator = rootView.findViewById(id);
      if (statusChangeDisplayIndicator == null) {
        break missingId;
      }

      id = R.id.status_change_display_text;
      TextView statusChangeDisplayText = rootView.findViewById(id);
      if (statusChangeDisplayText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. The four Button, three
      // LinearLayout, two ProgressBar and two ImageView arguments share types, so a swapped pair
      // would still compile but bind the wrong views.
      return new CommentFormBinding((ConstraintLayout) rootView, buttonProgressBar, cameraButton,
          commentSectionContainer, commentTypeTabs, dtlAddcommentBtn, dtlAddcommentEditext,
          internalCommentTab, issueDetailAttachmentPreview, issueDetailAttachmentPreviewContainer,
          progressBarComments, publicCommentTab, statusChangeButton, statusChangeDisplay,
          statusChangeDisplayCancel, statusChangeDisplayIndicator, statusChangeDisplayText);
    }
    // Example: if public_comment_tab is absent, the lookups before it have succeeded and id holds
    // R.id.public_comment_tab, whose full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
