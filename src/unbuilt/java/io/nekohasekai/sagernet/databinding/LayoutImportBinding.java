/*
 * Binds layout_import, a LinearLayout with three checkboxes for configurations, rules and
 * settings. inflate creates the root and hands it to bind. bind resolves the checkboxes in that
 * order through ResultKt.findChildViewById and throws at the first null result. Callers then read
 * the checkbox states through the public fields.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.nekohasekai.sagernet.R;

import kotlin.ResultKt;

public final class LayoutImportBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox backupConfigurations;

  @NonNull
  public final CheckBox backupRules;

  @NonNull
  public final CheckBox backupSettings;

  private LayoutImportBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox backupConfigurations, @NonNull CheckBox backupRules,
      @NonNull CheckBox backupSettings) {
    this.rootView = rootView;
    this.backupConfigurations = backupConfigurations;
    this.backupRules = backupRules;
    this.backupSettings = backupSettings;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned instead of the parent because attachToRoot is false. Attaching
    // happens manually below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImportBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress. For example, if backup_configurations and backup_rules
    // resolve but backup_settings does not, the message names backup_settings.
    int id;
    missingId: {
      id = R.id.backup_configurations;
      CheckBox backupConfigurations = (CheckBox) ResultKt.findChildViewById(rootView, id);
      if (backupConfigurations == null) {
        break missingId;
      }

      id = R.id.backup_rules;
      CheckBox backupRules = (CheckBox) ResultKt.findChildViewById(rootView, id);
      if (backupRules == null) {
        break missingId;
      }

      id = R.id.backup_settings;
      CheckBox backupSettings = (CheckBox) ResultKt.findChildViewById(rootView, id);
      if (backupSettings == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutImportBinding((LinearLayout) rootView, backupConfigurations, backupRules,
          backupSettings);
    }
    // The failing id is turned into its package:id/entry name, so the exception says which
    // checkbox the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
