/*
 * Holds typed handles to one inflated row_issuelist card. bind() looks up each child by id in a
 * fixed order and stops at the first missing one, throwing with that view's resource name.
 * inflate() builds the view from the layout and then calls bind(). Every field is final and set
 * once in the private constructor, so a binding either has all its views or is never made.
 */
package com.obmenix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.base.R;

/**
 * Typed handles for row_issuelist, one card of the issue feed. issueListRow is the root itself,
 * the clickable row.
 */
public final class RowIssuelistBinding implements ViewBinding {
  /**
   * The same LinearLayout object as issueListRow; both point at the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView commentsButton;

  @NonNull
  public final ImageView crmButton;

  @NonNull
  public final TextView dateAndTime;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout issueListRow;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView primaryId;

  @NonNull
  public final TextView privacyLabel;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView statusIndicator;

  @NonNull
  public final TextView statusIndicatorText;

  @NonNull
  public final TextView summary;

  /**
   * A CheckedTextView, so the vote control carries a checked state besides its text.
   */
  @NonNull
  public final CheckedTextView voteButton;

  /**
   * Held apart from voteButton, so the frame and the button inside it can be handled separately.
   */
  @NonNull
  public final FrameLayout voteButtonWrapper;

  /**
   * Private: only bind() creates instances, and only after every lookup has succeeded.
   */
  private RowIssuelistBinding(@NonNull LinearLayout rootView, @NonNull ImageView commentsButton,
      @NonNull ImageView crmButton, @NonNull TextView dateAndTime, @NonNull TextView description,
      @NonNull ImageView icon, @NonNull LinearLayout issueListRow, @NonNull TextView location,
      @NonNull TextView primaryId, @NonNull TextView privacyLabel, @NonNull ImageView shareButton,
      @NonNull ImageView statusIndicator, @NonNull TextView statusIndicatorText,
      @NonNull TextView summary, @NonNull CheckedTextView voteButton,
      @NonNull FrameLayout voteButtonWrapper) {
    this.rootView = rootView;
    this.commentsButton = commentsButton;
    this.crmButton = crmButton;
    this.dateAndTime = dateAndTime;
    this.description = description;
    this.icon = icon;
    this.issueListRow = issueListRow;
    this.location = location;
    this.primaryId = primaryId;
    this.privacyLabel = privacyLabel;
    this.shareButton = shareButton;
    this.statusIndicator = statusIndicator;
    this.statusIndicatorText = statusIndicatorText;
    this.summary = summary;
    this.voteButton = voteButton;
    this.voteButtonWrapper = voteButtonWrapper;
  }

  /**
   * The narrowed return type lets callers use the root as a LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout params written on the root in the XML are not built against any
   * container.
   */
  @NonNull
  public static RowIssuelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent even when not attaching lets the inflater build the root's layout params for
   * that container.
   */
  @NonNull
  public static RowIssuelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.row_issuelist, parent, false);
    // Done by hand because the inflate above never attaches, so the binding always gets the layout
    // root and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, not only one made by inflate(); findViewById
   * searches the root and all its descendants.
   */
  @NonNull
  public static RowIssuelistBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // A break leaves the block before the return and falls through to the throw, with id still set
    // to the lookup that failed.
    missingId: {
      // Lookups run in field order. Only the first absent view is reported: if crm_button and
      // summary are both missing, the message names only crm_button.
      id = R.id.comments_button;
      ImageView commentsButton = rootView.findViewById(id);
      if (commentsButton == null) {
        break missingId;
      }

      id = R.id.crm_button;
      ImageView crmButton = rootView.findViewById(id);
      if (crmButton == null) {
        break missingId;
      }

      id = R.id.date_and_time;
      TextView dateAndTime = rootView.findViewById(id);
      if (dateAndTime == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The root itself, taken by cast without a lookup. A root of another type throws
      // ClassCastException.
      LinearLayout issueListRow = (LinearLayout) rootView;

      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.primary_id;
      TextView primaryId = rootView.findViewById(id);
      if (primaryId == null) {
        break missingId;
      }

      id = R.id.privacy_label;
      TextView privacyLabel = rootView.findViewById(id);
      if (privacyLabel == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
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

      id = R.id.summary;
      TextView summary = rootView.findViewById(id);
      if (summary == null) {
        break missingId;
      }

      // findViewById is generic, so a view of another class under this id fails here with
      // ClassCastException, not with the NullPointerException below.
      id = R.id.vote_button;
      CheckedTextView voteButton = rootView.findViewById(id);
      if (voteButton == null) {
        break missingId;
      }

      id = R.id.vote_button_wrapper;
      FrameLayout voteButtonWrapper = rootView.findViewById(id);
      if (voteButtonWrapper == null) {
        break missingId;
      }

      // All fourteen child lookups succeeded. The root goes in twice, once as rootView and once as
      // issueListRow.
      return new RowIssuelistBinding((LinearLayout) rootView, commentsButton, crmButton,
          dateAndTime, description, icon, issueListRow, location, primaryId, privacyLabel,
          shareButton, statusIndicator, statusIndicatorText, summary, voteButton,
          voteButtonWrapper);
    }
    // Gives the full "package:id/name" form, so the message names the exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view throws instead of leaving a null field, so a layout without one of these
    // ids fails as soon as the row is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
