/*
 * Gives typed, final references to the views of the request-category step layout, so callers reach
 * each view without looking it up again. An instance comes from inflate, which builds
 * R.layout.fragment_request_category_step and hands its root to bind, or from bind directly with a
 * root the caller already inflated. bind checks thirty-six child IDs in a fixed order. At the
 * first ID it cannot find, it throws a NullPointerException naming that ID. Otherwise it passes
 * every reference to the private constructor, and no method reassigns a field afterwards.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;
import com.obmenix.ma.android.views.EditTextWithBackDetect;

/**
 * Instances come only from bind, because the constructor is private and both inflate overloads end
 * by calling bind. A reference read from a field stays the same object for the life of the
 * binding, although the views themselves can still be changed.
 */
public final class FragmentRequestCategoryStepBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from R.id.category_query and assigned to the custom EditTextWithBackDetect type.
   * findViewById is generic, so the assignment carries a cast, and a layout element of another
   * class fails with ClassCastException.
   */
  @NonNull
  public final EditTextWithBackDetect categoryQuery;

  @NonNull
  public final Button categorySignin;

  /**
   * Not looked up by ID: bind fills it by casting the root view itself, so content and getRoot()
   * are the same object.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CardView introduceUs;

  @NonNull
  public final Space marginSpacer;

  @NonNull
  public final TextView noRequestBody;

  @NonNull
  public final TextView noRequestExplanation;

  @NonNull
  public final TextView noRequestLabel1;

  @NonNull
  public final TextView noRequestLabel2;

  @NonNull
  public final LinearLayout noRequestSignin;

  @NonNull
  public final TextView noRequestTitle;

  @NonNull
  public final LinearLayout noRequestView;

  @NonNull
  public final TextView orSeparator;

  @NonNull
  public final TextView otherRequestBody;

  @NonNull
  public final CardView otherRequestCardOne;

  @NonNull
  public final CardView otherRequestCardThree;

  @NonNull
  public final CardView otherRequestCardTwo;

  @NonNull
  public final TextView otherRequestTitle;

  @NonNull
  public final ScrollView otherRequestView;

  @NonNull
  public final TextView privateRequestExplanation;

  /**
   * The ptn1, ptn2 and ptn3 fields form three parallel sets of body, two labels and title,
   * resolved from the ptn_1_*, ptn_2_* and ptn_3_* IDs. Removing any one of these twelve IDs from
   * the layout makes bind fail at that ID.
   */
  @NonNull
  public final TextView ptn1Body;

  @NonNull
  public final TextView ptn1Label1;

  @NonNull
  public final TextView ptn1Label2;

  @NonNull
  public final TextView ptn1Title;

  @NonNull
  public final TextView ptn2Body;

  @NonNull
  public final TextView ptn2Label1;

  @NonNull
  public final TextView ptn2Label2;

  @NonNull
  public final TextView ptn2Title;

  @NonNull
  public final TextView ptn3Body;

  @NonNull
  public final TextView ptn3Label1;

  @NonNull
  public final TextView ptn3Label2;

  @NonNull
  public final TextView ptn3Title;

  @NonNull
  public final CardView query;

  /**
   * A ConstraintLayout Group is a helper view, not a visible widget, but bind still requires it to
   * be present like every other entry.
   */
  @NonNull
  public final Group requestCategoryList;

  @NonNull
  public final ImageButton searchLocationCancel;

  /**
   * Only the RecyclerView reference is stored here; nothing in this class sets an adapter or
   * layout manager on it.
   */
  @NonNull
  public final RecyclerView serviceRequestTypesList;

  @NonNull
  public final TextView signinExplanation;

  /**
   * Takes the root plus one reference per public field and stores each unchanged. It makes no null
   * checks of its own, because bind rejects any missing view before calling it.
   */
  private FragmentRequestCategoryStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditTextWithBackDetect categoryQuery, @NonNull Button categorySignin,
      @NonNull ConstraintLayout content, @NonNull CardView introduceUs,
      @NonNull Space marginSpacer, @NonNull TextView noRequestBody,
      @NonNull TextView noRequestExplanation, @NonNull TextView noRequestLabel1,
      @NonNull TextView noRequestLabel2, @NonNull LinearLayout noRequestSignin,
      @NonNull TextView noRequestTitle, @NonNull LinearLayout noRequestView,
      @NonNull TextView orSeparator, @NonNull TextView otherRequestBody,
      @NonNull CardView otherRequestCardOne, @NonNull CardView otherRequestCardThree,
      @NonNull CardView otherRequestCardTwo, @NonNull TextView otherRequestTitle,
      @NonNull ScrollView otherRequestView, @NonNull TextView privateRequestExplanation,
      @NonNull TextView ptn1Body, @NonNull TextView ptn1Label1, @NonNull TextView ptn1Label2,
      @NonNull TextView ptn1Title, @NonNull TextView ptn2Body, @NonNull TextView ptn2Label1,
      @NonNull TextView ptn2Label2, @NonNull TextView ptn2Title, @NonNull TextView ptn3Body,
      @NonNull TextView ptn3Label1, @NonNull TextView ptn3Label2, @NonNull TextView ptn3Title,
      @NonNull CardView query, @NonNull Group requestCategoryList,
      @NonNull ImageButton searchLocationCancel, @NonNull RecyclerView serviceRequestTypesList,
      @NonNull TextView signinExplanation) {
    this.rootView = rootView;
    this.categoryQuery = categoryQuery;
    this.categorySignin = categorySignin;
    this.content = content;
    this.introduceUs = introduceUs;
    this.marginSpacer = marginSpacer;
    this.noRequestBody = noRequestBody;
    this.noRequestExplanation = noRequestExplanation;
    this.noRequestLabel1 = noRequestLabel1;
    this.noRequestLabel2 = noRequestLabel2;
    this.noRequestSignin = noRequestSignin;
    this.noRequestTitle = noRequestTitle;
    this.noRequestView = noRequestView;
    this.orSeparator = orSeparator;
    this.otherRequestBody = otherRequestBody;
    this.otherRequestCardOne = otherRequestCardOne;
    this.otherRequestCardThree = otherRequestCardThree;
    this.otherRequestCardTwo = otherRequestCardTwo;
    this.otherRequestTitle = otherRequestTitle;
    this.otherRequestView = otherRequestView;
    this.privateRequestExplanation = privateRequestExplanation;
    this.ptn1Body = ptn1Body;
    this.ptn1Label1 = ptn1Label1;
    this.ptn1Label2 = ptn1Label2;
    this.ptn1Title = ptn1Title;
    this.ptn2Body = ptn2Body;
    this.ptn2Label1 = ptn2Label1;
    this.ptn2Label2 = ptn2Label2;
    this.ptn2Title = ptn2Title;
    this.ptn3Body = ptn3Body;
    this.ptn3Label1 = ptn3Label1;
    this.ptn3Label2 = ptn3Label2;
    this.ptn3Title = ptn3Title;
    this.query = query;
    this.requestCategoryList = requestCategoryList;
    this.searchLocationCancel = searchLocationCancel;
    this.serviceRequestTypesList = serviceRequestTypesList;
    this.signinExplanation = signinExplanation;
  }

  /**
   * Returns the root already typed as ConstraintLayout, so callers can use ConstraintLayout
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent the inflater does not turn the
   * root's layout_* attributes into LayoutParams.
   */
  @NonNull
  public static FragmentRequestCategoryStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater so the root's layout_* attributes become LayoutParams that
   * suit that parent. attachToParent set to true needs a non-null parent, because this method then
   * calls parent.addView itself.
   */
  @NonNull
  public static FragmentRequestCategoryStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater returns the layout's own root rather than
    // parent. bind needs that root to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_request_category_step, parent, false);
    // Attaching after inflation keeps the return value the inflated root. If parent is null at
    // this point, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing ID throws after the root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Accepts any View but needs it to be a ConstraintLayout, since the root is cast for both
   * content and the root field. A root of another type fails with ClassCastException, not the
   * missing-ID exception. findViewById searches the root and all its descendants, so a matching ID
   * nested at any depth counts as present.
   */
  @NonNull
  public static FragmentRequestCategoryStepBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching and breaks out of this labeled block on null,
    // so the code after the block sees the ID of the first missing view. For example, if
    // category_query is found but category_signin is not, id holds R.id.category_signin at the
    // break, and no later lookup runs.
    missingId: {
      id = R.id.category_query;
      EditTextWithBackDetect categoryQuery = rootView.findViewById(id);
      if (categoryQuery == null) {
        break missingId;
      }

      id = R.id.category_signin;
      Button categorySignin = rootView.findViewById(id);
      if (categorySignin == null) {
        break missingId;
      }

      // Sits between lookups but needs no null check. The cast cannot give null for the non-null
      // root, and it throws ClassCastException if the root is another type.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.introduce_us;
      CardView introduceUs = rootView.findViewById(id);
      if (introduceUs == null) {
        break missingId;
      }

      id = R.id.marginSpacer;
      Space marginSpacer = rootView.findViewById(id);
      if (marginSpacer == null) {
        break missingId;
      }

      id = R.id.no_request_body;
      TextView noRequestBody = rootView.findViewById(id);
      if (noRequestBody == null) {
        break missingId;
      }

      id = R.id.no_request_explanation;
      TextView noRequestExplanation = rootView.findViewById(id);
      if (noRequestExplanation == null) {
        break missingId;
      }

      id = R.id.no_request_label1;
      TextView noRequestLabel1 = rootView.findViewById(id);
      if (noRequestLabel1 == null) {
        break missingId;
      }

      id = R.id.no_request_label2;
      TextView noRequestLabel2 = rootView.findViewById(id);
      if (noRequestLabel2 == null) {
        break missingId;
      }

      id = R.id.no_request_signin;
      LinearLayout noRequestSignin = rootView.findViewById(id);
      if (noRequestSignin == null) {
        break missingId;
      }

      id = R.id.no_request_title;
      TextView noRequestTitle = rootView.findViewById(id);
      if (noRequestTitle == null) {
        break missingId;
      }

      id = R.id.no_request_view;
      LinearLayout noRequestView = rootView.findViewById(id);
      if (noRequestView == null) {
        break missingId;
      }

      id = R.id.orSeparator;
      TextView orSeparator = rootView.findViewById(id);
      if (orSeparator == null) {
        break missingId;
      }

      id = R.id.other_request_body;
      TextView otherRequestBody = rootView.findViewById(id);
      if (otherRequestBody == null) {
        break missingId;
      }

      id = R.id.other_request_card_one;
      CardView otherRequestCardOne = rootView.findViewById(id);
      if (otherRequestCardOne == null) {
        break missingId;
      }

      id = R.id.other_request_card_three;
      CardView otherRequestCardThree = rootView.findViewById(id);
      if (otherRequestCardThree == null) {
        break missingId;
      }

      id = R.id.other_request_card_two;
      CardView otherRequestCardTwo = rootView.findViewById(id);
      if (otherRequestCardTwo == null) {
        break missingId;
      }

      id = R.id.other_request_title;
      TextView otherRequestTitle = rootView.findViewById(id);
      if (otherRequestTitle == null) {
        break missingId;
      }

      id = R.id.other_request_view;
      ScrollView otherRequestView = rootView.findViewById(id);
      if (otherRequestView == null) {
        break missingId;
      }

      id = R.id.privateRequestExplanation;
      TextView privateRequestExplanation = rootView.findViewById(id);
      if (privateRequestExplanation == null) {
        break missingId;
      }

      id = R.id.ptn_1_body;
      TextView ptn1Body = rootView.findViewById(id);
      if (ptn1Body == null) {
        break missingId;
      }

      id = R.id.ptn_1_label1;
      TextView ptn1Label1 = rootView.findViewById(id);
      if (ptn1Label1 == null) {
        break missingId;
      }

      id = R.id.ptn_1_label2;
      TextView ptn1Label2 = rootView.findViewById(id);
      if (ptn1Label2 == null) {
        break missingId;
      }

      id = R.id.ptn_1_title;
      TextView ptn1Title = rootView.findViewById(id);
      if (ptn1Title == null) {
        break missingId;
      }

      id = R.id.ptn_2_body;
      TextView ptn2Body = rootView.findViewById(id);
      if (ptn2Body == null) {
        break missingId;
      }

      id = R.id.ptn_2_label1;
      TextView ptn2Label1 = rootView.findViewById(id);
      if (ptn2Label1 == null) {
        break missingId;
      }

      id = R.id.ptn_2_label2;
      TextView ptn2Label2 = rootView.findViewById(id);
      if (ptn2Label2 == null) {
        break missingId;
      }

      id = R.id.ptn_2_title;
      TextView ptn2Title = rootView.findViewById(id);
      if (ptn2Title == null) {
        break missingId;
      }

      id = R.id.ptn_3_body;
      TextView ptn3Body = rootView.findViewById(id);
      if (ptn3Body == null) {
        break missingId;
      }

      id = R.id.ptn_3_label1;
      TextView ptn3Label1 = rootView.findViewById(id);
      if (ptn3Label1 == null) {
        break missingId;
      }

      id = R.id.ptn_3_label2;
      TextView ptn3Label2 = rootView.findViewById(id);
      if (ptn3Label2 == null) {
        break missingId;
      }

      id = R.id.ptn_3_title;
      TextView ptn3Title = rootView.findViewById(id);
      if (ptn3Title == null) {
        break missingId;
      }

      id = R.id.query;
      CardView query = rootView.findViewById(id);
      if (query == null) {
        break missingId;
      }

      id = R.id.request_category_list;
      Group requestCategoryList = rootView.findViewById(id);
      if (requestCategoryList == null) {
        break missingId;
      }

      id = R.id.searchLocationCancel;
      ImageButton searchLocationCancel = rootView.findViewById(id);
      if (searchLocationCancel == null) {
        break missingId;
      }

      id = R.id.service_request_types_list;
      RecyclerView serviceRequestTypesList = rootView.findViewById(id);
      if (serviceRequestTypesList == null) {
        break missingId;
      }

      id = R.id.signin_explanation;
      TextView signinExplanation = rootView.findViewById(id);
      if (signinExplanation == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. rootView is cast again for the private
      // root field, giving the same object that content already holds.
      return new FragmentRequestCategoryStepBinding((ConstraintLayout) rootView, categoryQuery,
          categorySignin, content, introduceUs, marginSpacer, noRequestBody, noRequestExplanation,
          noRequestLabel1, noRequestLabel2, noRequestSignin, noRequestTitle, noRequestView,
          orSeparator, otherRequestBody, otherRequestCardOne, otherRequestCardThree,
          otherRequestCardTwo, otherRequestTitle, otherRequestView, privateRequestExplanation,
          ptn1Body, ptn1Label1, ptn1Label2, ptn1Title, ptn2Body, ptn2Label1, ptn2Label2, ptn2Title,
          ptn3Body, ptn3Label1, ptn3Label2, ptn3Title, query, requestCategoryList,
          searchLocationCancel, serviceRequestTypesList, signinExplanation);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the missing ID, for instance one ending in id/category_signin, rather than a raw integer. It
    // throws Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers get either a fully populated object or this
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
