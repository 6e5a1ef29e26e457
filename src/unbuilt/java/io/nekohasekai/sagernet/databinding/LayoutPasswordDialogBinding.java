/*
 * Binds layout_password_dialog, a ScrollView holding a text input and a message text, both found
 * under the platform IDs android.R.id.edit and android.R.id.message. inflate builds the root and
 * hands it to bind. bind checks edit first and then message, and throws with the name of the first
 * missing view.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

import io.nekohasekai.sagernet.R;

import kotlin.ResultKt;

public final class LayoutPasswordDialogBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText edit;

  @NonNull
  public final TextView message;

  private LayoutPasswordDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText edit, @NonNull TextView message) {
    this.rootView = rootView;
    this.edit = edit;
    this.message = message;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated ScrollView is returned rather than the parent because attachToRoot is false.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPasswordDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = android.R.id.edit;
      // The view under android.R.id.edit must be a TextInputEditText. A plain EditText with that
      // ID throws ClassCastException here instead of reaching the null check.
      TextInputEditText edit = (TextInputEditText) ResultKt.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = android.R.id.message;
      TextView message = (TextView) ResultKt.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed.
      return new LayoutPasswordDialogBinding((ScrollView) rootView, edit, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
