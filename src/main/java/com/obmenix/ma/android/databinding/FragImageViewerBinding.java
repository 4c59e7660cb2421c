/*
 * Binds the frag_image_viewer layout, whose LinearLayout root holds a header with a StyledTextView
 * title and a TextView subtitle, a PhotoView image and a map_header LinearLayout. inflate builds
 * the tree and passes its root to bind, which looks up these four children by id in order. A
 * binding is created only when all four are found. Otherwise bind reports the first missing id
 * through a NullPointerException.
 */
package com.obmenix.ma.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obmenix.ma.android.R;
import com.obmenix.ma.android.views.StyledTextView;

import uk.co.senab.photoview.PhotoView;

public final class FragImageViewerBinding implements ViewBinding {
  /**
   * Unlike the other bindings, the root here is not also exposed as a public field. mapHeader is a
   * separate child found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imgHeaderSubtitle;

  @NonNull
  public final StyledTextView imgHeaderText;

  @NonNull
  public final PhotoView imgviewerImg;

  @NonNull
  public final LinearLayout mapHeader;

  private FragImageViewerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView imgHeaderSubtitle, @NonNull StyledTextView imgHeaderText,
      @NonNull PhotoView imgviewerImg, @NonNull LinearLayout mapHeader) {
    this.rootView = rootView;
    this.imgHeaderSubtitle = imgHeaderSubtitle;
    this.imgHeaderText = imgHeaderText;
    this.imgviewerImg = imgviewerImg;
    this.mapHeader = mapHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragImageViewerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.img_header_subtitle;
      TextView imgHeaderSubtitle = rootView.findViewById(id);
      if (imgHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.img_header_text;
      StyledTextView imgHeaderText = rootView.findViewById(id);
      if (imgHeaderText == null) {
        break missingId;
      }

      id = R.id.imgviewer_img;
      // PhotoView comes from the uk.co.senab photoview library. findViewById matches the id and
      // returns the view as this type, so the layout must declare this class for that id.
      PhotoView imgviewerImg = rootView.findViewById(id);
      if (imgviewerImg == null) {
        break missingId;
      }

      id = R.id.map_header;
      LinearLayout mapHeader = rootView.findViewById(id);
      if (mapHeader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or it throws ClassCastException.
      return new FragImageViewerBinding((LinearLayout) rootView, imgHeaderSubtitle, imgHeaderText,
          imgviewerImg, mapHeader);
    }
    // Example: if map_header is absent, the three earlier lookups have succeeded and id holds
    // R.id.map_header, which getResourceName turns into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
