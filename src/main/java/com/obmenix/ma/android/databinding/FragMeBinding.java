/*
 * Binds the frag_me layout, rooted at a CoordinatorLayout, to typed references for the user header
 * with icon, name and email, the current-membership row and its group, a tab strip and view pager,
 * two dividers and the nested profile login layout. Both inflate overloads build the view tree and
 * pass it to bind. bind finds fifteen IDs in order, wraps the profile_view include in its own
 * binding, and throws a NullPointerException naming the first ID not found. The instance holds
 * only these final references, with the root reachable through getRoot.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obmenix.ma.android.R;
import com.obmenix.ma.android.views.StyledTextView;

public final class FragMeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomDivider;

  @NonNull
  public final TextView currentMembership;

  @NonNull
  public final ImageView currentMembershipChevron;

  @NonNull
  public final FrameLayout currentMembershipContainer;

  /**
   * A ConstraintLayout Group is a helper view that applies its visibility to the views it
   * references, so it is not a parent of them, yet bind still requires it like any other view.
   */
  @NonNull
  public final Group currentMembershipGroup;

  @NonNull
  public final TextView currentMembershipTitle;

  @NonNull
  public final TextView manageAccount;

  @NonNull
  public final ConstraintLayout meHeader;

  @NonNull
  public final RoundedImageView meIconUser;

  @NonNull
  public final StyledTextView meNameText;

  /**
   * The pager and the tab strip are bound as two independent fields; nothing here links them, so
   * any pairing between meTabLayout and meStatsViewpager is left to the code using this binding.
   */
  @NonNull
  public final ViewPager meStatsViewpager;

  @NonNull
  public final TabLayout meTabLayout;

  @NonNull
  public final TextView meUserEmail;

  /**
   * Holds the binding of the included profile_view layout, not the view itself, so its children
   * are reached through this nested object.
   */
  @NonNull
  public final ProfileLoginBinding profileView;

  @NonNull
  public final FrameLayout topDivider;

  private FragMeBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout bottomDivider,
      @NonNull TextView currentMembership, @NonNull ImageView currentMembershipChevron,
      @NonNull FrameLayout currentMembershipContainer, @NonNull Group currentMembershipGroup,
      @NonNull TextView currentMembershipTitle, @NonNull TextView manageAccount,
      @NonNull ConstraintLayout meHeader, @NonNull RoundedImageView meIconUser,
      @NonNull StyledTextView meNameText, @NonNull ViewPager meStatsViewpager,
      @NonNull TabLayout meTabLayout, @NonNull TextView meUserEmail,
      @NonNull ProfileLoginBinding profileView, @NonNull FrameLayout topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.currentMembership = currentMembership;
    this.currentMembershipChevron = currentMembershipChevron;
    this.currentMembershipContainer = currentMembershipContainer;
    this.currentMembershipGroup = currentMembershipGroup;
    this.currentMembershipTitle = currentMembershipTitle;
    this.manageAccount = manageAccount;
    this.meHeader = meHeader;
    this.meIconUser = meIconUser;
    this.meNameText = meNameText;
    this.meStatsViewpager = meStatsViewpager;
    this.meTabLayout = meTabLayout;
    this.meUserEmail = meUserEmail;
    this.profileView = profileView;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view the CoordinatorLayout root even when parent is given;
    // the root is then added to parent only if attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.frag_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // Views are checked in a fixed order from bottom_divider to top_divider; if me_header and
      // top_divider were both missing, the exception would name me_header, because the break
      // happens at the first failure and later lookups never run.
      id = R.id.bottom_divider;
      FrameLayout bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.current_membership;
      TextView currentMembership = rootView.findViewById(id);
      if (currentMembership == null) {
        break missingId;
      }

      id = R.id.current_membership_chevron;
      ImageView currentMembershipChevron = rootView.findViewById(id);
      if (currentMembershipChevron == null) {
        break missingId;
      }

      id = R.id.current_membership_container;
      FrameLayout currentMembershipContainer = rootView.findViewById(id);
      if (currentMembershipContainer == null) {
        break missingId;
      }

      id = R.id.current_membership_group;
      Group currentMembershipGroup = rootView.findViewById(id);
      if (currentMembershipGroup == null) {
        break missingId;
      }

      id = R.id.current_membership_title;
      TextView currentMembershipTitle = rootView.findViewById(id);
      if (currentMembershipTitle == null) {
        break missingId;
      }

      id = R.id.manageAccount;
      TextView manageAccount = rootView.findViewById(id);
      if (manageAccount == null) {
        break missingId;
      }

      id = R.id.me_header;
      ConstraintLayout meHeader = rootView.findViewById(id);
      if (meHeader == null) {
        break missingId;
      }

      id = R.id.me_icon_user;
      RoundedImageView meIconUser = rootView.findViewById(id);
      if (meIconUser == null) {
        break missingId;
      }

      id = R.id.me_name_text;
      StyledTextView meNameText = rootView.findViewById(id);
      if (meNameText == null) {
        break missingId;
      }

      id = R.id.me_stats_viewpager;
      ViewPager meStatsViewpager = rootView.findViewById(id);
      if (meStatsViewpager == null) {
        break missingId;
      }

      id = R.id.me_tab_layout;
      TabLayout meTabLayout = rootView.findViewById(id);
      if (meTabLayout == null) {
        break missingId;
      }

      id = R.id.me_user_email;
      TextView meUserEmail = rootView.findViewById(id);
      if (meUserEmail == null) {
        break missingId;
      }

      id = R.id.profile_view;
      View profileView = rootView.findViewById(id);
      if (profileView == null) {
        break missingId;
      }
      // The nested binding is created before top_divider is looked up, so if this call throws,
      // bind ends before that last check.
      ProfileLoginBinding binding_profileView = ProfileLoginBinding.bind(profileView);

      id = R.id.top_divider;
      FrameLayout topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only here, so a root of another class passes every
      // lookup and then fails with ClassCastException.
      return new FragMeBinding((CoordinatorLayout) rootView, bottomDivider, currentMembership,
          currentMembershipChevron, currentMembershipContainer, currentMembershipGroup,
          currentMembershipTitle, manageAccount, meHeader, meIconUser, meNameText, meStatsViewpager,
          meTabLayout, meUserEmail, binding_profileView, topDivider);
    }
    // id is always one of the R.id constants assigned above, so getResourceName has a real entry
    // to name, such as <package>:id/me_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
