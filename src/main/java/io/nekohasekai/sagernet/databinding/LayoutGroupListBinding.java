/*
 * Binds layout_group_list, a LinearLayout holding a ViewPager2 and a TabLayout, and exposes both
 * as fields. inflate hands the new root to bind. bind looks up group_pager and then group_tab, and
 * throws naming the first one missing.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import io.nekohasekai.sagernet.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutGroupListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 groupPager;

  @NonNull
  public final TabLayout groupTab;

  private LayoutGroupListBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 groupPager,
      @NonNull TabLayout groupTab) {
    this.rootView = rootView;
    this.groupPager = groupPager;
    this.groupTab = groupTab;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, this returns the inflated root, not the parent. When parent
    // is given it is used only for layout params here, and it must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The pager is checked before the tab, so if both are missing the error names group_pager.
      id = R.id.group_pager;
      ViewPager2 groupPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (groupPager == null) {
        break missingId;
      }

      id = R.id.group_tab;
      TabLayout groupTab = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (groupTab == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutGroupListBinding((LinearLayout) rootView, groupPager, groupTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
