/*
 * Binds the issue detail toolbar layout to typed fields. inflate creates
 * R.layout.issue_detail_toolbar and passes its root to bind, which finds the image buttons, the
 * vote control and the title by ID before calling the private constructor. The root must be a
 * Toolbar, and it serves both as getRoot and as the toolbarIssueDetail field. A missing child
 * stops bind with a NullPointerException naming its resource.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class IssueDetailToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton issueDetailCrm;

  @NonNull
  public final ImageButton issueDetailFlag;

  @NonNull
  public final ImageButton issueDetailShare;

  /**
   * A CheckedTextView, so it carries a checked state as well as its text.
   */
  @NonNull
  public final CheckedTextView issueDetailVote;

  @NonNull
  public final TextView title;

  /**
   * The same object as rootView; bind assigns the root here instead of looking it up.
   */
  @NonNull
  public final Toolbar toolbarIssueDetail;

  private IssueDetailToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton issueDetailCrm,
      @NonNull ImageButton issueDetailFlag, @NonNull ImageButton issueDetailShare,
      @NonNull CheckedTextView issueDetailVote, @NonNull TextView title,
      @NonNull Toolbar toolbarIssueDetail) {
    this.rootView = rootView;
    this.issueDetailCrm = issueDetailCrm;
    this.issueDetailFlag = issueDetailFlag;
    this.issueDetailShare = issueDetailShare;
    this.issueDetailVote = issueDetailVote;
    this.title = title;
    this.toolbarIssueDetail = toolbarIssueDetail;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static IssueDetailToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IssueDetailToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives layout params from parent while keeping the
    // toolbar as the returned root. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.issue_detail_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IssueDetailToolbarBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.issue_detail_crm;
      ImageButton issueDetailCrm = rootView.findViewById(id);
      if (issueDetailCrm == null) {
        break missingId;
      }

      id = R.id.issue_detail_flag;
      ImageButton issueDetailFlag = rootView.findViewById(id);
      if (issueDetailFlag == null) {
        break missingId;
      }

      id = R.id.issue_detail_share;
      ImageButton issueDetailShare = rootView.findViewById(id);
      if (issueDetailShare == null) {
        break missingId;
      }

      id = R.id.issue_detail_vote;
      CheckedTextView issueDetailVote = rootView.findViewById(id);
      if (issueDetailVote == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // No lookup here. The cast throws ClassCastException if the root is not a Toolbar, and since
      // it cannot yield null, id is left unchanged.
      Toolbar toolbarIssueDetail = (Toolbar) rootView;

      return new IssueDetailToolbarBinding((Toolbar) rootView, issueDetailCrm, issueDetailFlag,
          issueDetailShare, issueDetailVote, title, toolbarIssueDetail);
    }
    // id still holds the ID whose lookup returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
