/*
 * Binds the placeholder layout, a LinearLayout root with an empty-message text and an
 * open-settings button. It is created on its own through inflate, or, as LayoutAppListBinding and
 * LayoutAppsBinding do, by passing an already inflated included view to bind.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import io.nekohasekai.sagernet.R;

import kotlin.ResultKt;

public final class LayoutAppPlaceholderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final MaterialButton openSettings;

  private LayoutAppPlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyMessage, @NonNull MaterialButton openSettings) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.openSettings = openSettings;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the parent only shapes the layout params, and addView attaches
    // the view afterwards when asked.
    View root = inflater.inflate(R.layout.layout_app_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order empty_message then open_settings; the first one that comes back
    // null is the one reported by the throw below.
    missingId: {
      id = R.id.empty_message;
      TextView emptyMessage = (TextView) ResultKt.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.open_settings;
      MaterialButton openSettings = (MaterialButton) ResultKt.findChildViewById(rootView, id);
      if (openSettings == null) {
        break missingId;
      }

      // The root cast happens after both lookups, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-view message.
      return new LayoutAppPlaceholderBinding((LinearLayout) rootView, emptyMessage, openSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
