/*
 * Wraps the layout_group view tree, a CoordinatorLayout holding a fast-scroll RecyclerView, so
 * callers reach the list as a typed field. Either inflate overload builds the views and passes the
 * root to bind, which looks up group_list once and throws if it is absent. bind can also be called
 * directly on a view that is already inflated.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.nekohasekai.sagernet.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutGroupBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FastScrollRecyclerView groupList;

  private LayoutGroupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FastScrollRecyclerView groupList) {
    this.rootView = rootView;
    this.groupList = groupList;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root instead of the parent, while
    // parent still supplies layout params. Attaching is then done by hand, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block, skips the return and reaches the throw below, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.group_list;
      FastScrollRecyclerView groupList = (FastScrollRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (groupList == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so binding a root of any other type throws
      // ClassCastException.
      return new LayoutGroupBinding((CoordinatorLayout) rootView, groupList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
