/*
 * Binds a LinearLayout layout that holds a ViewPager2 and a material TabLayout, exposed as
 * toolsPager and toolsTab. inflate builds the tree and calls bind. bind resolves tools_pager and
 * then tools_tab, and throws naming the first one missing. Linking the tabs to the pager is left
 * to the caller.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import io.nekohasekai.sagernet.R;

public final class LayoutToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ViewPager2; its adapter is not set here.
   */
  @NonNull
  public final ViewPager2 toolsPager;

  @NonNull
  public final TabLayout toolsTab;

  private LayoutToolsBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 toolsPager,
      @NonNull TabLayout toolsTab) {
    this.rootView = rootView;
    this.toolsPager = toolsPager;
    this.toolsTab = toolsTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the LinearLayout root, which bind expects.
    View root = inflater.inflate(R.layout.layout_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // When tools_pager is found but tools_tab is not, id ends as R.id.tools_tab and the exception
    // names it.
    missingId: {
      id = R.id.tools_pager;
      ViewPager2 toolsPager = ViewBindings.findChildViewById(rootView, id);
      if (toolsPager == null) {
        break missingId;
      }

      id = R.id.tools_tab;
      TabLayout toolsTab = ViewBindings.findChildViewById(rootView, id);
      if (toolsTab == null) {
        break missingId;
      }

      // Reached only when both views exist; the root is then cast to LinearLayout.
      return new LayoutToolsBinding((LinearLayout) rootView, toolsPager, toolsTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
