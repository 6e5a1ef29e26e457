/*
 * Binds layout_network, a LinearLayout with one button, stunTest. inflate creates the root and
 * passes it to bind. bind looks the button up through ResultKt.findChildViewById and throws naming
 * stunTest if it is absent.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.nekohasekai.sagernet.R;

import kotlin.ResultKt;

public final class LayoutNetworkBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button stunTest;

  private LayoutNetworkBinding(@NonNull LinearLayout rootView, @NonNull Button stunTest) {
    this.rootView = rootView;
    this.stunTest = stunTest;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the new root is returned. parent must be non-null when
    // attachToParent is true, since it receives addView.
    View root = inflater.inflate(R.layout.layout_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetworkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stunTest;
      Button stunTest = (Button) ResultKt.findChildViewById(rootView, id);
      if (stunTest == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new LayoutNetworkBinding((LinearLayout) rootView, stunTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
