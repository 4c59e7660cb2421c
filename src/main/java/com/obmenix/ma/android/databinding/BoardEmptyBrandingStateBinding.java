package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;

/**
 * Typed handles for board_empty_branding_state, the text shown on a place that has no board yet.
 */
public final class BoardEmptyBrandingStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView boardEmptyBrandingText;

  private BoardEmptyBrandingStateBinding(@NonNull FrameLayout rootView,
      @NonNull TextView boardEmptyBrandingText) {
    this.rootView = rootView;
    this.boardEmptyBrandingText = boardEmptyBrandingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardEmptyBrandingStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoardEmptyBrandingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.board_empty_branding_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardEmptyBrandingStateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.board_empty_branding_text;
      TextView boardEmptyBrandingText = rootView.findViewById(id);
      if (boardEmptyBrandingText == null) {
        break missingId;
      }

      return new BoardEmptyBrandingStateBinding((FrameLayout) rootView, boardEmptyBrandingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
