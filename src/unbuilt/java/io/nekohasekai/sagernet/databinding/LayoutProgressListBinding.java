/*
 * Holds a LinearLayout root together with two TextViews and a CircularProgressIndicator from one
 * layout. Either inflate overload produces the views and passes them to bind. bind looks up
 * now_testing, progress and progress_circular in that order and stops at the first one that is
 * absent. The resulting holder keeps no other state.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import io.nekohasekai.sagernet.R;

public final class LayoutProgressListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nowTesting;

  @NonNull
  public final TextView progress;

  /**
   * Typed as the material CircularProgressIndicator, so the view under progress_circular must be
   * of that class, or the assignment from findChildViewById fails with a ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progressCircular;

  private LayoutProgressListBinding(@NonNull LinearLayout rootView, @NonNull TextView nowTesting,
      @NonNull TextView progress, @NonNull CircularProgressIndicator progressCircular) {
    this.rootView = rootView;
    this.nowTesting = nowTesting;
    this.progress = progress;
    this.progressCircular = progressCircular;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the created root because attachToRoot is false; attaching happens
    // afterwards only if attachToParent is set.
    View root = inflater.inflate(R.layout.layout_progress_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if now_testing is present but progress is absent, the break leaves id as
    // R.id.progress, and the message names progress, not progress_circular.
    missingId: {
      id = R.id.now_testing;
      TextView nowTesting = ViewBindings.findChildViewById(rootView, id);
      if (nowTesting == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      CircularProgressIndicator progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only here, after all three views were found.
      return new LayoutProgressListBinding((LinearLayout) rootView, nowTesting, progress,
          progressCircular);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
