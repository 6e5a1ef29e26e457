/*
 * Binds layout_logcat, a LinearLayout holding a ScrollView and a TextView, exposed under the
 * layout's own IDs scroolview and textview. inflate builds the root and passes it to bind. bind
 * looks up the scroll view and then the text, and throws with the name of the first one missing.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.nekohasekai.sagernet.R;

import kotlin.ResultKt;

public final class LayoutLogcatBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView scroolview;

  @NonNull
  public final TextView textview;

  private LayoutLogcatBinding(@NonNull LinearLayout rootView, @NonNull ScrollView scroolview,
      @NonNull TextView textview) {
    this.rootView = rootView;
    this.scroolview = scroolview;
    this.textview = textview;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLogcatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogcatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root, not the parent, comes back because attachToRoot is false. Manual attaching below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_logcat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogcatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup matches only an ID spelled exactly scroolview, and a layout without it fails
      // here before textview is tried.
      id = R.id.scroolview;
      ScrollView scroolview = (ScrollView) ResultKt.findChildViewById(rootView, id);
      if (scroolview == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = (TextView) ResultKt.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutLogcatBinding((LinearLayout) rootView, scroolview, textview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
