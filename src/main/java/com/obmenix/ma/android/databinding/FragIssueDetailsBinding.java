/*
 * Holds typed references to the views of the frag_issue_details layout, so callers reach the
 * comment tabs and input, attachment preview, status-change controls and nested issue information
 * without their own lookups. Both inflate overloads end in bind, the only place an instance is
 * built. bind searches each required ID under the given root, stops at the first one not found and
 * throws a NullPointerException naming it. An instance holds nothing but final references set once
 * by the private constructor.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;
import com.obmenix.ma.android.views.StyledTextView;

/**
 * All public fields are non-null for the life of an instance, because bind reaches the constructor
 * only after every lookup has succeeded.
 */
public final class FragIssueDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar buttonProgressBar;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final Button cannedMessageTab;

  @NonNull
  public final ConstraintLayout commentSectionContainer;

  @NonNull
  public final LinearLayout commentTypeTabs;

  @NonNull
  public final Button dtlAddcommentBtn;

  @NonNull
  public final EditText dtlAddcommentEditext;

  @NonNull
  public final LinearLayout dtlCommentsContainer;

  @NonNull
  public final StyledTextView dtlCommentsHeaderTxt;

  @NonNull
  public final LinearLayout dtlRptScreen;

  @NonNull
  public final Button internalCommentTab;

  @NonNull
  public final LinearLayout issueDetailAttachmentPreview;

  @NonNull
  public final HorizontalScrollView issueDetailAttachmentPreviewContainer;

  /**
   * Holds the binding for the included issue_detail_information layout rather than a widget, so
   * that layout's children are reached through this nested object.
   */
  @NonNull
  public final IssueDetailInformationBinding issueDetailInformation;

  @NonNull
  public final ImageView noCommentImage;

  @NonNull
  public final ConstraintLayout noCommentsView;

  @NonNull
  public final Button publicCommentTab;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Not a separate child: bind assigns the root LinearLayout itself here, so this field and
   * getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout snackbarlocation;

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

  /**
   * Several parameters share a type, such as the five Buttons, so the argument order in bind must
   * match this list exactly; a swap would still compile and bind the wrong widget to a field.
   */
  private FragIssueDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar buttonProgressBar, @NonNull ImageButton cameraButton,
      @NonNull Button cannedMessageTab, @NonNull ConstraintLayout commentSectionContainer,
      @NonNull LinearLayout commentTypeTabs, @NonNull Button dtlAddcommentBtn,
      @NonNull EditText dtlAddcommentEditext, @NonNull LinearLayout dtlCommentsContainer,
      @NonNull StyledTextView dtlCommentsHeaderTxt, @NonNull LinearLayout dtlRptScreen,
      @NonNull Button internalCommentTab, @NonNull LinearLayout issueDetailAttachmentPreview,
      @NonNull HorizontalScrollView issueDetailAttachmentPreviewContainer,
      @NonNull IssueDetailInformationBinding issueDetailInformation,
      @NonNull ImageView noCommentImage, @NonNull ConstraintLayout noCommentsView,
      @NonNull Button publicCommentTab, @NonNull ScrollView scrollView,
      @NonNull LinearLayout snackbarlocation, @NonNull Button statusChangeButton,
      @NonNull LinearLayout statusChangeDisplay, @NonNull ImageView statusChangeDisplayCancel,
      @NonNull ImageView statusChangeDisplayIndicator, @NonNull TextView statusChangeDisplayText) {
    this.rootView = rootView;
    this.buttonProgressBar = buttonProgressBar;
    this.cameraButton = cameraButton;
    this.cannedMessageTab = cannedMessageTab;
    this.commentSectionContainer = commentSectionContainer;
    this.commentTypeTabs = commentTypeTabs;
    this.dtlAddcommentBtn = dtlAddcommentBtn;
    this.dtlAddcommentEditext = dtlAddcommentEditext;
    this.dtlCommentsContainer = dtlCommentsContainer;
    this.dtlCommentsHeaderTxt = dtlCommentsHeaderTxt;
    this.dtlRptScreen = dtlRptScreen;
    this.internalCommentTab = internalCommentTab;
    this.issueDetailAttachmentPreview = issueDetailAttachmentPreview;
    this.issueDetailAttachmentPreviewContainer = issueDetailAttachmentPreviewContainer;
    this.issueDetailInformation = issueDetailInformation;
    this.noCommentImage = noCommentImage;
    this.noCommentsView = noCommentsView;
    this.publicCommentTab = publicCommentTab;
    this.scrollView = scrollView;
    this.snackbarlocation = snackbarlocation;
    this.statusChangeButton = statusChangeButton;
    this.statusChangeDisplay = statusChangeDisplay;
    this.statusChangeDisplayCancel = statusChangeDisplayCancel;
    this.statusChangeDisplayIndicator = statusChangeDisplayIndicator;
    this.statusChangeDisplayText = statusChangeDisplayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to build LayoutParams from, and the
   * caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragIssueDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragIssueDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its type shape the root's LayoutParams, while the false flag keeps the
    // inflater from attaching, so the returned view is always the layout root that bind expects
    // rather than parent.
    View root = inflater.inflate(R.layout.frag_issue_details, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required IDs, whether it came from inflate or an
   * existing hierarchy; binding the same root twice yields two objects over the same views.
   */
  @NonNull
  public static FragIssueDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // The success path returns from inside this block, so the code after it runs only on a failed
    // lookup, with id still holding that view's ID.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss: if both camera_button and
      // scrollView were absent, only camera_button would be reported.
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

      id = R.id.canned_message_tab;
      Button cannedMessageTab = rootView.findViewById(id);
      if (cannedMessageTab == null) {
        break missingId;
      }

      id = R.id.comment_section_container;
      ConstraintLayout commentSectionContainer = rootView.findViewById(id);
      if (commentSectionContainer == null) {
        break missingId;
      }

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

      id = R.id.dtl_comments_container;
      LinearLayout dtlCommentsContainer = rootView.findViewById(id);
      if (dtlCommentsContainer == null) {
        break missingId;
      }

      id = R.id.dtl_comments_header_txt;
      StyledTextView dtlCommentsHeaderTxt = rootView.findViewById(id);
      if (dtlCommentsHeaderTxt == null) {
        break missingId;
      }

      id = R.id.dtl_rpt_screen;
      LinearLayout dtlRptScreen = rootView.findViewById(id);
      if (dtlRptScreen == null) {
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

      id = R.id.issue_detail_information;
      // Found as a plain View because only the nested binding is kept; the null check runs first
      // so the nested bind is never handed null.
      View issueDetailInformation = rootView.findViewById(id);
      if (issueDetailInformation == null) {
        break missingId;
      }
      // Built before the later lookups, so if this call throws, no_comment_image and the views
      // after it are never searched.
      IssueDetailInformationBinding binding_issueDetailInformation = IssueDetailInformationBinding.bind(issueDetailInformation);

      id = R.id.no_comment_image;
      ImageView noCommentImage = rootView.findViewById(id);
      if (noCommentImage == null) {
        break missingId;
      }

      id = R.id.no_comments_view;
      ConstraintLayout noCommentsView = rootView.findViewById(id);
      if (noCommentsView == null) {
        break missingId;
      }

      id = R.id.public_comment_tab;
      Button publicCommentTab = rootView.findViewById(id);
      if (publicCommentTab == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Needs no lookup or null check because the root always exists; the cast throws
      // ClassCastException for a root of another class, but only once every earlier lookup has
      // passed.
      LinearLayout snackbarlocation = (LinearLayout) rootView;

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

      // The root is cast again for rootView, so rootView and snackbarlocation hold the same
      // LinearLayout.
      return new FragIssueDetailsBinding((LinearLayout) rootView, buttonProgressBar, cameraButton,
          cannedMessageTab, commentSectionContainer, commentTypeTabs, dtlAddcommentBtn,
          dtlAddcommentEditext, dtlCommentsContainer, dtlCommentsHeaderTxt, dtlRptScreen,
          internalCommentTab, issueDetailAttachmentPreview, issueDetailAttachmentPreviewContainer,
          binding_issueDetailInformation, noCommentImage, noCommentsView, publicCommentTab,
          scrollView, snackbarlocation, statusChangeButton, statusChangeDisplay,
          statusChangeDisplayCancel, statusChangeDisplayIndicator, statusChangeDisplayText);
    }
    // Turns the integer ID back into its resource name, such as <package>:id/camera_button, so the
    // message points at the layout entry instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, and NullPointerException is the type
    // thrown for every missing view in this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
