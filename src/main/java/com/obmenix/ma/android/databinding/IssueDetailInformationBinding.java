/*
 * Binds the issue detail information layout to typed fields, so callers can reach its views
 * without doing their own ID lookups. Both inflate methods create
 * R.layout.issue_detail_information and pass its root to bind. bind finds each required child by
 * ID, wraps the photo view area in its own nested binding, and passes everything to the private
 * constructor. bind can also be called directly on a view inflated elsewhere. A missing required
 * view stops bind with a NullPointerException that names the resource, so an instance exists only
 * once every lookup has succeeded.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Instances come only from bind, because the constructor is private. Each public field then refers
 * to a view in the root's subtree and is fixed for the life of the object.
 */
public final class IssueDetailInformationBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which the ViewBinding interface requires. It is
   * the same object as rowIssBtn.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acknowledgedHeader;

  @NonNull
  public final TextView acknowledgedText;

  @NonNull
  public final ConstraintLayout assigneeButton;

  @NonNull
  public final ImageView assigneeChevron;

  @NonNull
  public final TextView assigneeHeader;

  @NonNull
  public final TextView assigneeText;

  @NonNull
  public final TextView categoryHeader;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final ImageView chevron;

  /**
   * Comes from the net.cachapa expandablelayout library, not the Android framework. The layout's
   * tag for this ID must stay that class or a subclass, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ExpandableLayout citizenExpandablelayout;

  @NonNull
  public final TextView citizenShowLess;

  @NonNull
  public final TextView citizenShowMore;

  @NonNull
  public final TextView closedHeader;

  @NonNull
  public final TextView closedText;

  @NonNull
  public final TextView createdByHeader;

  @NonNull
  public final TextView createdByText;

  @NonNull
  public final TextView createdHeader;

  @NonNull
  public final TextView createdText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout divideLineIssueDetail;

  @NonNull
  public final TextView dtlPrimaryId;

  @NonNull
  public final TextView dtlPrimaryIdHeader;

  @NonNull
  public final ConstraintLayout dueDateButton;

  @NonNull
  public final ImageView dueDateChevron;

  @NonNull
  public final TextView dueDateHeader;

  @NonNull
  public final TextView dueDateText;

  @NonNull
  public final ExpandableLayout govExpandablelayout;

  @NonNull
  public final TextView govShowLess;

  @NonNull
  public final TextView govShowMore;

  /**
   * A ConstraintLayout Group, which acts on the views it references; setting its visibility
   * applies to all of them. It is itself a view in the hierarchy, which is why bind can find it by
   * ID.
   */
  @NonNull
  public final Group govUserView;

  @NonNull
  public final TextView integrationHeader;

  @NonNull
  public final TextView integrationSystemText;

  @NonNull
  public final TextView integrationText;

  /**
   * Guideline is a View subclass that only serves as a constraint anchor, yet bind still requires
   * it.
   */
  @NonNull
  public final Guideline leftPaddingGuideline;

  @NonNull
  public final ConstraintLayout locationButton;

  @NonNull
  public final TextView locationButtonHeader;

  @NonNull
  public final TextView locationButtonText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView organizationHeader;

  @NonNull
  public final TextView organizationText;

  /**
   * Unlike the other fields, this holds a nested binding object rather than a View. bind builds it
   * from the view with ID photo_view_layout.
   */
  @NonNull
  public final PhotoViewLayoutBinding photoViewLayout;

  @NonNull
  public final TextView privacyIndicator;

  @NonNull
  public final TextView privacyIndicatorSeparator;

  @NonNull
  public final Group privacyLabel;

  /**
   * This binding references only the container, not any children it holds.
   */
  @NonNull
  public final LinearLayout questionsAnswersContainer;

  @NonNull
  public final Guideline rightPaddingGuideline;

  /**
   * Not a child lookup. bind assigns the root view itself here, so this field and getRoot return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rowIssBtn;

  @NonNull
  public final TextView slaHeader;

  @NonNull
  public final TextView slaText;

  @NonNull
  public final ImageView statusIndicator;

  @NonNull
  public final TextView statusIndicatorText;

  @NonNull
  public final TextView summaryText;

  /**
   * Private so that only bind can create an instance, after every lookup has succeeded. The
   * parameters arrive in the same order as the fields are declared.
   */
  private IssueDetailInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acknowledgedHeader, @NonNull TextView acknowledgedText,
      @NonNull ConstraintLayout assigneeButton, @NonNull ImageView assigneeChevron,
      @NonNull TextView assigneeHeader, @NonNull TextView assigneeText,
      @NonNull TextView categoryHeader, @NonNull TextView categoryText, @NonNull ImageView chevron,
      @NonNull ExpandableLayout citizenExpandablelayout, @NonNull TextView citizenShowLess,
      @NonNull TextView citizenShowMore, @NonNull TextView closedHeader,
      @NonNull TextView closedText, @NonNull TextView createdByHeader,
      @NonNull TextView createdByText, @NonNull TextView createdHeader, @NonNull TextView createdText,
      @NonNull TextView descriptionText, @NonNull FrameLayout divideLineIssueDetail,
      @NonNull TextView dtlPrimaryId, @NonNull TextView dtlPrimaryIdHeader,
      @NonNull ConstraintLayout dueDateButton, @NonNull ImageView dueDateChevron,
      @NonNull TextView dueDateHeader, @NonNull TextView dueDateText,
      @NonNull ExpandableLayout govExpandablelayout, @NonNull TextView govShowLess,
      @NonNull TextView govShowMore, @NonNull Group govUserView,
      @NonNull TextView integrationHeader, @NonNull TextView integrationSystemText,
      @NonNull TextView integrationText, @NonNull Guideline leftPaddingGuideline,
      @NonNull ConstraintLayout locationButton, @NonNull TextView locationButtonHeader,
      @NonNull TextView locationButtonText, @NonNull TextView locationText,
      @NonNull TextView organizationHeader, @NonNull TextView organizationText,
      @NonNull PhotoViewLayoutBinding photoViewLayout, @NonNull TextView privacyIndicator,
      @NonNull TextView privacyIndicatorSeparator, @NonNull Group privacyLabel,
      @NonNull LinearLayout questionsAnswersContainer, @NonNull Guideline rightPaddingGuideline,
      @NonNull ConstraintLayout rowIssBtn, @NonNull TextView slaHeader, @NonNull TextView slaText,
      @NonNull ImageView statusIndicator, @NonNull TextView statusIndicatorText,
      @NonNull TextView summaryText) {
    // Only stores references; no view is looked up or changed here.
    this.rootView = rootView;
    this.acknowledgedHeader = acknowledgedHeader;
    this.acknowledgedText = acknowledgedText;
    this.assigneeButton = assigneeButton;
    this.assigneeChevron = assigneeChevron;
    this.assigneeHeader = assigneeHeader;
    this.assigneeText = assigneeText;
    this.categoryHeader = categoryHeader;
    this.categoryText = categoryText;
    this.chevron = chevron;
    this.citizenExpandablelayout = citizenExpandablelayout;
    this.citizenShowLess = citizenShowLess;
    this.citizenShowMore = citizenShowMore;
    this.closedHeader = closedHeader;
    this.closedText = closedText;
    this.createdByHeader = createdByHeader;
    this.createdByText = createdByText;
    this.createdHeader = createdHeader;
    this.createdText = createdText;
    this.descriptionText = descriptionText;
    this.divideLineIssueDetail = divideLineIssueDetail;
    this.dtlPrimaryId = dtlPrimaryId;
    this.dtlPrimaryIdHeader = dtlPrimaryIdHeader;
    this.dueDateButton = dueDateButton;
    this.dueDateChevron = dueDateChevron;
    this.dueDateHeader = dueDateHeader;
    this.dueDateText = dueDateText;
    this.govExpandablelayout = govExpandablelayout;
    this.govShowLess = govShowLess;
    this.govShowMore = govShowMore;
    this.govUserView = govUserView;
    this.integrationHeader = integrationHeader;
    this.integrationSystemText = integrationSystemText;
    this.integrationText = integrationText;
    this.leftPaddingGuideline = leftPaddingGuideline;
    this.locationButton = locationButton;
    this.locationButtonHeader = locationButtonHeader;
    this.locationButtonText = locationButtonText;
    this.locationText = locationText;
    this.organizationHeader = organizationHeader;
    this.organizationText = organizationText;
    this.photoViewLayout = photoViewLayout;
    this.privacyIndicator = privacyIndicator;
    this.privacyIndicatorSeparator = privacyIndicatorSeparator;
    this.privacyLabel = privacyLabel;
    this.questionsAnswersContainer = questionsAnswersContainer;
    this.rightPaddingGuideline = rightPaddingGuideline;
    this.rowIssBtn = rowIssBtn;
    this.slaHeader = slaHeader;
    this.slaText = slaText;
    this.statusIndicator = statusIndicator;
    this.statusIndicatorText = statusIndicatorText;
    this.summaryText = summaryText;
  }

  /**
   * Returns the same ConstraintLayout that bind received and cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so layout_ attributes on
   * the root of issue_detail_information are not applied here.
   */
  @NonNull
  public static IssueDetailInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssueDetailInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater create layout params suited to the parent
    // without attaching. The returned view is therefore the layout's own root rather than the
    // parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.issue_detail_information, parent, false);
    // A true attachToParent needs a non-null parent, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so the root is already in parent by the time the
    // lookups begin.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree has these IDs, not only the result of inflate. The root must be
   * a ConstraintLayout. If it is some other type and every lookup before rowIssBtn succeeds, the
   * cast there throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static IssueDetailInformationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id is set before each lookup, so a null result breaks with id still holding that lookup's
    // ID. For example, a layout without acknowledged_text leaves the block with id equal to
    // R.id.acknowledged_text.
    missingId: {
      id = R.id.acknowledged_header;
      // findViewById is generic, so its result is cast to TextView at this assignment. A view with
      // this ID but of another type throws ClassCastException here instead of taking the null
      // path.
      TextView acknowledgedHeader = rootView.findViewById(id);
      if (acknowledgedHeader == null) {
        break missingId;
      }

      id = R.id.acknowledged_text;
      TextView acknowledgedText = rootView.findViewById(id);
      if (acknowledgedText == null) {
        break missingId;
      }

      id = R.id.assignee_button;
      ConstraintLayout assigneeButton = rootView.findViewById(id);
      if (assigneeButton == null) {
        break missingId;
      }

      id = R.id.assignee_chevron;
      ImageView assigneeChevron = rootView.findViewById(id);
      if (assigneeChevron == null) {
        break missingId;
      }

      id = R.id.assignee_header;
      TextView assigneeHeader = rootView.findViewById(id);
      if (assigneeHeader == null) {
        break missingId;
      }

      id = R.id.assignee_text;
      TextView assigneeText = rootView.findViewById(id);
      if (assigneeText == null) {
        break missingId;
      }

      id = R.id.category_header;
      TextView categoryHeader = rootView.findViewById(id);
      if (categoryHeader == null) {
        break missingId;
      }

      id = R.id.category_text;
      TextView categoryText = rootView.findViewById(id);
      if (categoryText == null) {
        break missingId;
      }

      // The plain chevron ID is a separate resource from assignee_chevron and due_date_chevron, so
      // the three lookups bind three different ImageViews.
      id = R.id.chevron;
      ImageView chevron = rootView.findViewById(id);
      if (chevron == null) {
        break missingId;
      }

      // Only the first missing view in this sequence is reported, because the lookups after a
      // break never run.
      id = R.id.citizen_expandablelayout;
      ExpandableLayout citizenExpandablelayout = rootView.findViewById(id);
      if (citizenExpandablelayout == null) {
        break missingId;
      }

      id = R.id.citizen_show_less;
      TextView citizenShowLess = rootView.findViewById(id);
      if (citizenShowLess == null) {
        break missingId;
      }

      id = R.id.citizen_show_more;
      TextView citizenShowMore = rootView.findViewById(id);
      if (citizenShowMore == null) {
        break missingId;
      }

      id = R.id.closed_header;
      TextView closedHeader = rootView.findViewById(id);
      if (closedHeader == null) {
        break missingId;
      }

      id = R.id.closed_text;
      TextView closedText = rootView.findViewById(id);
      if (closedText == null) {
        break missingId;
      }

      id = R.id.created_by_header;
      TextView createdByHeader = rootView.findViewById(id);
      if (createdByHeader == null) {
        break missingId;
      }

      id = R.id.created_by_text;
      TextView createdByText = rootView.findViewById(id);
      if (createdByText == null) {
        break missingId;
      }

      id = R.id.created_header;
      TextView createdHeader = rootView.findViewById(id);
      if (createdHeader == null) {
        break missingId;
      }

      id = R.id.created_text;
      TextView createdText = rootView.findViewById(id);
      if (createdText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      // Bound as a FrameLayout. If the layout declares divide_line_issue_detail as another class,
      // this local and the field must change too, or the assignment throws ClassCastException.
      id = R.id.divide_line_issue_detail;
      FrameLayout divideLineIssueDetail = rootView.findViewById(id);
      if (divideLineIssueDetail == null) {
        break missingId;
      }

      id = R.id.dtl_primary_id;
      TextView dtlPrimaryId = rootView.findViewById(id);
      if (dtlPrimaryId == null) {
        break missingId;
      }

      id = R.id.dtl_primary_id_header;
      TextView dtlPrimaryIdHeader = rootView.findViewById(id);
      if (dtlPrimaryIdHeader == null) {
        break missingId;
      }

      id = R.id.due_date_button;
      ConstraintLayout dueDateButton = rootView.findViewById(id);
      if (dueDateButton == null) {
        break missingId;
      }

      id = R.id.due_date_chevron;
      ImageView dueDateChevron = rootView.findViewById(id);
      if (dueDateChevron == null) {
        break missingId;
      }

      id = R.id.due_date_header;
      TextView dueDateHeader = rootView.findViewById(id);
      if (dueDateHeader == null) {
        break missingId;
      }

      id = R.id.due_date_text;
      TextView dueDateText = rootView.findViewById(id);
      if (dueDateText == null) {
        break missingId;
      }

      id = R.id.gov_expandablelayout;
      ExpandableLayout govExpandablelayout = rootView.findViewById(id);
      if (govExpandablelayout == null) {
        break missingId;
      }

      id = R.id.gov_show_less;
      TextView govShowLess = rootView.findViewById(id);
      if (govShowLess == null) {
        break missingId;
      }

      id = R.id.gov_show_more;
      TextView govShowMore = rootView.findViewById(id);
      if (govShowMore == null) {
        break missingId;
      }

      // A Group must be declared inside this hierarchy like any other view, and its absence fails
      // bind just as a missing TextView would.
      id = R.id.gov_user_view;
      Group govUserView = rootView.findViewById(id);
      if (govUserView == null) {
        break missingId;
      }

      id = R.id.integration_header;
      TextView integrationHeader = rootView.findViewById(id);
      if (integrationHeader == null) {
        break missingId;
      }

      id = R.id.integration_system_text;
      TextView integrationSystemText = rootView.findViewById(id);
      if (integrationSystemText == null) {
        break missingId;
      }

      id = R.id.integration_text;
      TextView integrationText = rootView.findViewById(id);
      if (integrationText == null) {
        break missingId;
      }

      // Removing a guideline from the layout breaks bind, even though guidelines show no content.
      id = R.id.left_padding_guideline;
      Guideline leftPaddingGuideline = rootView.findViewById(id);
      if (leftPaddingGuideline == null) {
        break missingId;
      }

      id = R.id.location_button;
      ConstraintLayout locationButton = rootView.findViewById(id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.location_button_header;
      TextView locationButtonHeader = rootView.findViewById(id);
      if (locationButtonHeader == null) {
        break missingId;
      }

      id = R.id.location_button_text;
      TextView locationButtonText = rootView.findViewById(id);
      if (locationButtonText == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = rootView.findViewById(id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.organization_header;
      TextView organizationHeader = rootView.findViewById(id);
      if (organizationHeader == null) {
        break missingId;
      }

      id = R.id.organization_text;
      TextView organizationText = rootView.findViewById(id);
      if (organizationText == null) {
        break missingId;
      }

      id = R.id.photo_view_layout;
      // Looked up as a plain View, because only the nested binding needs its concrete type.
      View photoViewLayout = rootView.findViewById(id);
      if (photoViewLayout == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found. It is therefore built even
      // when a lookup further down fails and no IssueDetailInformationBinding is returned.
      PhotoViewLayoutBinding binding_photoViewLayout = PhotoViewLayoutBinding.bind(photoViewLayout);

      id = R.id.privacy_indicator;
      TextView privacyIndicator = rootView.findViewById(id);
      if (privacyIndicator == null) {
        break missingId;
      }

      id = R.id.privacy_indicator_separator;
      TextView privacyIndicatorSeparator = rootView.findViewById(id);
      if (privacyIndicatorSeparator == null) {
        break missingId;
      }

      id = R.id.privacy_label;
      Group privacyLabel = rootView.findViewById(id);
      if (privacyLabel == null) {
        break missingId;
      }

      id = R.id.questions_answers_container;
      LinearLayout questionsAnswersContainer = rootView.findViewById(id);
      if (questionsAnswersContainer == null) {
        break missingId;
      }

      id = R.id.right_padding_guideline;
      Guideline rightPaddingGuideline = rootView.findViewById(id);
      if (rightPaddingGuideline == null) {
        break missingId;
      }

      // No lookup and no null check. The root itself is the row, so this cast cannot yield null,
      // and id keeps the ID of the previous lookup.
      ConstraintLayout rowIssBtn = (ConstraintLayout) rootView;

      id = R.id.sla_header;
      TextView slaHeader = rootView.findViewById(id);
      if (slaHeader == null) {
        break missingId;
      }

      id = R.id.sla_text;
      TextView slaText = rootView.findViewById(id);
      if (slaText == null) {
        break missingId;
      }

      id = R.id.status_indicator;
      ImageView statusIndicator = rootView.findViewById(id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.status_indicator_text;
      TextView statusIndicatorText = rootView.findViewById(id);
      if (statusIndicatorText == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means every required view was found.
      id = R.id.summary_text;
      TextView summaryText = rootView.findViewById(id);
      if (summaryText == null) {
        break missingId;
      }

      // rootView is cast again here and also passed as rowIssBtn, so the root and that field hold
      // the same object.
      return new IssueDetailInformationBinding((ConstraintLayout) rootView, acknowledgedHeader,
          acknowledgedText, assigneeButton, assigneeChevron, assigneeHeader, assigneeText,
          categoryHeader, categoryText, chevron, citizenExpandablelayout, citizenShowLess,
          citizenShowMore, closedHeader, closedText, createdByHeader, createdByText, createdHeader,
          createdText, descriptionText, divideLineIssueDetail, dtlPrimaryId, dtlPrimaryIdHeader,
          dueDateButton, dueDateChevron, dueDateHeader, dueDateText, govExpandablelayout,
          govShowLess, govShowMore, govUserView, integrationHeader, integrationSystemText,
          integrationText, leftPaddingGuideline, locationButton, locationButtonHeader,
          locationButtonText, locationText, organizationHeader, organizationText,
          binding_photoViewLayout, privacyIndicator, privacyIndicatorSeparator, privacyLabel,
          questionsAnswersContainer, rightPaddingGuideline, rowIssBtn, slaHeader, slaText,
          statusIndicator, statusIndicatorText, summaryText);
    }
    // getResourceName gives the qualified form, for example
    // "com.obmenix.ma.android:id/sla_header", which names the layout entry that lacked the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, because every path through the labelled block either breaks or
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
