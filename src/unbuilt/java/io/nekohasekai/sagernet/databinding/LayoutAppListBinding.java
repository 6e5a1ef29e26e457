/*
 * Binds the app list screen layout, whose root is a CoordinatorLayout, to one field per required
 * child view. inflate builds the layout and passes its root to bind. bind looks up eight ids in a
 * fixed order and stops at the first one not found by throwing a NullPointerException that names
 * it. The app_placeholder child is not stored as a plain view but wrapped through
 * LayoutAppPlaceholderBinding.bind, so that nested layout's own required views are also checked
 * during this bind.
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
import com.google.android.material.textfield.TextInputEditText;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.nekohasekai.sagernet.R;

import kotlin.ResultKt;

public final class LayoutAppListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding for the included placeholder layout; its views are reached through this field's
   * own fields and getRoot.
   */
  @NonNull
  public final LayoutAppPlaceholderBinding appPlaceholder;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FastScrollRecyclerView list;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final Chip showSystemApps;

  @NonNull
  public final MaterialToolbar toolbar;

  private LayoutAppListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutAppPlaceholderBinding appPlaceholder, @NonNull AppBarLayout appbar,
      @NonNull FastScrollRecyclerView list, @NonNull LinearLayout loading,
      @NonNull TextInputEditText search, @NonNull LinearLayout searchLayout,
      @NonNull Chip showSystemApps, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appPlaceholder = appPlaceholder;
    this.appbar = appbar;
    this.list = list;
    this.loading = loading;
    this.search = search;
    this.searchLayout = searchLayout;
    this.showSystemApps = showSystemApps;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, since attachToRoot is false; with
    // attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.layout_app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppListBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id set to the missing view's id, skipping the
    // return.
    missingId: {
      id = R.id.app_placeholder;
      View appPlaceholder = ResultKt.findChildViewById(rootView, id);
      if (appPlaceholder == null) {
        break missingId;
      }
      // Delegating here means a missing empty_message or open_settings inside the placeholder
      // throws from the nested bind before appbar or any later id is checked, and that message
      // names the nested id.
      LayoutAppPlaceholderBinding binding_appPlaceholder = LayoutAppPlaceholderBinding.bind(appPlaceholder);

      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ResultKt.findChildViewById(rootView, id);
      if (appbar == null) {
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

      id = R.id.search_layout;
      LinearLayout searchLayout = (LinearLayout) ResultKt.findChildViewById(rootView, id);
      if (searchLayout == null) {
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

      // This cast fails with ClassCastException if the root is not a CoordinatorLayout; it runs
      // only after all eight lookups succeed.
      return new LayoutAppListBinding((CoordinatorLayout) rootView, binding_appPlaceholder, appbar,
          list, loading, search, searchLayout, showSystemApps, toolbar);
    }
    // getResourceName gives the package:type/entry form of the id; for example, with only the
    // toolbar missing the message ends with id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
