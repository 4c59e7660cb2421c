/*
 * Binds the step-details layout. inflate builds R.layout.fragment_step_details and passes its root
 * to bind. bind resolves each required child by ID in a fixed order and either stores them all in
 * final fields or throws a NullPointerException naming the first missing ID. detailNextButton is
 * an included layout: bind finds its root view, passes it to NextStepButtonBinding.bind, and
 * stores that nested binding instead of a plain view.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

public final class FragmentStepDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView baseCard;

  @NonNull
  public final TextView baseMessages;

  @NonNull
  public final TextView blockedCategoryInstruction;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Typed as the nested binding rather than a View, so the views of the included button are
   * reached through this object.
   */
  @NonNull
  public final NextStepButtonBinding detailNextButton;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final TextView instructions2;

  @NonNull
  public final LinearLayout reportForm;

  @NonNull
  public final ScrollView scrollView;

  private FragmentStepDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView baseCard, @NonNull TextView baseMessages,
      @NonNull TextView blockedCategoryInstruction, @NonNull ConstraintLayout content,
      @NonNull NextStepButtonBinding detailNextButton, @NonNull TextView instructions,
      @NonNull TextView instructions2, @NonNull LinearLayout reportForm,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.baseCard = baseCard;
    this.baseMessages = baseMessages;
    this.blockedCategoryInstruction = blockedCategoryInstruction;
    this.content = content;
    this.detailNextButton = detailNextButton;
    this.instructions = instructions;
    this.instructions2 = instructions2;
    this.reportForm = reportForm;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false at inflate time, so the inflater returns the layout's own root,
    // which bind then casts to ConstraintLayout. attachToParent set to true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_step_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the latest lookup, so the throw after this block can name it. For
    // example, a missing instructions2 breaks out with id equal to R.id.instructions2, after
    // baseCard through instructions were all found.
    missingId: {
      id = R.id.baseCard;
      CardView baseCard = rootView.findViewById(id);
      if (baseCard == null) {
        break missingId;
      }

      id = R.id.baseMessages;
      TextView baseMessages = rootView.findViewById(id);
      if (baseMessages == null) {
        break missingId;
      }

      id = R.id.blockedCategoryInstruction;
      TextView blockedCategoryInstruction = rootView.findViewById(id);
      if (blockedCategoryInstruction == null) {
        break missingId;
      }

      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.detailNextButton;
      // Looked up as a plain View because it is handed whole to NextStepButtonBinding.bind. This
      // method reports only a null result here.
      View detailNextButton = rootView.findViewById(id);
      if (detailNextButton == null) {
        break missingId;
      }
      // The nested bind runs before instructions and the later IDs are checked. Any exception it
      // throws therefore comes out first, even if later views are also missing.
      NextStepButtonBinding binding_detailNextButton = NextStepButtonBinding.bind(detailNextButton);

      id = R.id.instructions;
      TextView instructions = rootView.findViewById(id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.instructions2;
      TextView instructions2 = rootView.findViewById(id);
      if (instructions2 == null) {
        break missingId;
      }

      id = R.id.report_form;
      LinearLayout reportForm = rootView.findViewById(id);
      if (reportForm == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      return new FragmentStepDetailsBinding((ConstraintLayout) rootView, baseCard, baseMessages,
          blockedCategoryInstruction, content, binding_detailNextButton, instructions,
          instructions2, reportForm, scrollView);
    }
    // Converts the numeric ID to its full resource name, so the error message identifies the ID by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
