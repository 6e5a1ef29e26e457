/*
 * Binds a layout with a CoordinatorLayout root and one FastScrollRecyclerView child, exposed as
 * routeList. inflate builds the tree and calls bind. bind either returns the holder or throws,
 * naming route_list when it is not found.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.nekohasekai.sagernet.R;

public final class LayoutRouteBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Must be a FastScrollRecyclerView from the recyclerview_fastscroll library; a plain
   * RecyclerView under this id would fail the typed lookup.
   */
  @NonNull
  public final FastScrollRecyclerView routeList;

  private LayoutRouteBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FastScrollRecyclerView routeList) {
    this.rootView = rootView;
    this.routeList = routeList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the CoordinatorLayout root, while parent, if given,
    // still supplies layout params.
    View root = inflater.inflate(R.layout.layout_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRouteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.route_list;
      FastScrollRecyclerView routeList = ViewBindings.findChildViewById(rootView, id);
      if (routeList == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after route_list was found, so a wrong root
      // type is reported only when the child exists.
      return new LayoutRouteBinding((CoordinatorLayout) rootView, routeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
