/*
 * Binds the per-app proxy screen: a CoordinatorLayout holding a placeholder, three proxy mode
 * chips, an auto-select chip, a bypass chip group, the app list, a loading panel, a search field,
 * a system apps chip and a toolbar. inflate produces the root, and bind resolves each child by id
 * in field order, failing on the first missing one. The placeholder is found as a plain view and
 * then bound through LayoutAppPlaceholderBinding, so its two inner views are required as well. The
 * fields are public and final, assigned once by the private constructor that only bind calls.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.nekohasekai.sagernet.R;

import kotlin.ResultKt;

public final class LayoutAppsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Wrapped binding of the included placeholder; its own views are reached through its fields
   * rather than by id.
   */
  @NonNull
  public final LayoutAppPlaceholderBinding appPlaceholder;

  @NonNull
  public final Chip appProxyModeBypass;

  @NonNull
  public final Chip appProxyModeDisable;

  @NonNull
  public final Chip appProxyModeOn;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Chip autoSelectProxyApps;

  @NonNull
  public final ChipGroup bypassGroup;

  @NonNull
  public final FastScrollRecyclerView list;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final Chip showSystemApps;

  @NonNull
  public final MaterialToolbar toolbar;

  private LayoutAppsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutAppPlaceholderBinding appPlaceholder, @NonNull Chip appProxyModeBypass,
      @NonNull Chip appProxyModeDisable, @NonNull Chip appProxyModeOn, @NonNull AppBarLayout appbar,
      @NonNull Chip autoSelectProxyApps, @NonNull ChipGroup bypassGroup,
      @NonNull FastScrollRecyclerView list, @NonNull LinearLayout loading,
      @NonNull TextInputEditText search, @NonNull Chip showSystemApps,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appPlaceholder = appPlaceholder;
    this.appProxyModeBypass = appProxyModeBypass;
    this.appProxyModeDisable = appProxyModeDisable;
    this.appProxyModeOn = appProxyModeOn;
    this.appbar = appbar;
    this.autoSelectProxyApps = autoSelectProxyApps;
    this.bypassGroup = bypassGroup;
    this.list = list;
    this.loading = loading;
    this.search = search;
    this.showSystemApps = showSystemApps;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflation from attaching the view; the parent contributes layout
    // params only and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppsBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the failing lookup, which the code after this block turns into the
    // error message.
    missingId: {
      id = R.id.app_placeholder;
      View appPlaceholder = ResultKt.findChildViewById(rootView, id);
      if (appPlaceholder == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if empty_message or open_settings is
      // missing, before any of the chip ids below are checked.
      LayoutAppPlaceholderBinding binding_appPlaceholder = LayoutAppPlaceholderBinding.bind(appPlaceholder);

      // The R constant names mirror the resource ids as written in the layout, camelCase here and
      // snake_case for others, so renaming an id in the layout changes the constant this line
      // needs.
      id = R.id.appProxyModeBypass;
      Chip appProxyModeBypass = (Chip) ResultKt.findChildViewById(rootView, id);
      if (appProxyModeBypass == null) {
        break missingId;
      }

      id = R.id.appProxyModeDisable;
      Chip appProxyModeDisable = (Chip) ResultKt.findChildViewById(rootView, id);
      if (appProxyModeDisable == null) {
        break missingId;
      }

      id = R.id.appProxyModeOn;
      Chip appProxyModeOn = (Chip) ResultKt.findChildViewById(rootView, id);
      if (appProxyModeOn == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ResultKt.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.autoSelectProxyApps;
      Chip autoSelectProxyApps = (Chip) ResultKt.findChildViewById(rootView, id);
      if (autoSelectProxyApps == null) {
        break missingId;
      }

      id = R.id.bypassGroup;
      ChipGroup bypassGroup = (ChipGroup) ResultKt.findChildViewById(rootView, id);
      if (bypassGroup == null) {
        break missingId;
      }

      id = R.id.list;
      FastScrollRecyclerView list = (FastScrollRecyclerView) ResultKt.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayout loading = (LinearLayout) ResultKt.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = (TextInputEditText) ResultKt.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.show_system_apps;
      Chip showSystemApps = (Chip) ResultKt.findChildViewById(rootView, id);
      if (showSystemApps == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ResultKt.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast to CoordinatorLayout happens only after all twelve lookups have succeeded.
      return new LayoutAppsBinding((CoordinatorLayout) rootView, binding_appPlaceholder,
          appProxyModeBypass, appProxyModeDisable, appProxyModeOn, appbar, autoSelectProxyApps,
          bypassGroup, list, loading, search, showSystemApps, toolbar);
    }
    // Example: if only bypassGroup is absent, the first six lookups pass, id is R.id.bypassGroup,
    // and the message ends with id/bypassGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
