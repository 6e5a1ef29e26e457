/*
 * Binds layout_main, whose root is a DrawerLayout. It gives typed fields for the coordinator, the
 * fragment holder, the two navigation views, the service button with its circular progress, the
 * stats bar and the status, rx and tx texts. inflate creates the tree and passes the root to bind,
 * which resolves ten child IDs in a fixed order and throws naming the first that is not found. The
 * root is exposed both through getRoot and as drawerLayout.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import io.nekohasekai.sagernet.R;
import io.nekohasekai.sagernet.widget.ServiceButton;
import io.nekohasekai.sagernet.widget.StatsBar;

import androidx.viewbinding.ViewBindings;

public final class LayoutMainBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Same object as rootView, because bind casts the one root for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ServiceButton fab;

  @NonNull
  public final CircularProgressIndicator fabProgress;

  @NonNull
  public final CoordinatorLayout fragmentHolder;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final NavigationView navViewBlack;

  @NonNull
  public final TextView rx;

  @NonNull
  public final StatsBar stats;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView tx;

  private LayoutMainBinding(@NonNull DrawerLayout rootView, @NonNull CoordinatorLayout coordinator,
      @NonNull DrawerLayout drawerLayout, @NonNull ServiceButton fab,
      @NonNull CircularProgressIndicator fabProgress, @NonNull CoordinatorLayout fragmentHolder,
      @NonNull NavigationView navView, @NonNull NavigationView navViewBlack, @NonNull TextView rx,
      @NonNull StatsBar stats, @NonNull TextView status, @NonNull TextView tx) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.drawerLayout = drawerLayout;
    this.fab = fab;
    this.fabProgress = fabProgress;
    this.fragmentHolder = fragmentHolder;
    this.navView = navView;
    this.navViewBlack = navViewBlack;
    this.rx = rx;
    this.stats = stats;
    this.status = status;
    this.tx = tx;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because attachToRoot is false. A parent is attached by
    // hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. For example, if coordinator and fab resolve but
    // fabProgress does not, the thrown message names fabProgress and fragment_holder onward is
    // never searched.
    int id;
    missingId: {
      id = R.id.coordinator;
      CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // The root needs no lookup, so this step cannot break out of the block. A root that is not a
      // DrawerLayout throws ClassCastException here, after coordinator has already been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fab;
      ServiceButton fab = (ServiceButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fabProgress;
      CircularProgressIndicator fabProgress =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (fabProgress == null) {
        break missingId;
      }

      id = R.id.fragment_holder;
      CoordinatorLayout fragmentHolder = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentHolder == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nav_view_black;
      NavigationView navViewBlack = (NavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navViewBlack == null) {
        break missingId;
      }

      id = R.id.rx;
      TextView rx = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rx == null) {
        break missingId;
      }

      id = R.id.stats;
      StatsBar stats = (StatsBar) ViewBindings.findChildViewById(rootView, id);
      if (stats == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tx;
      TextView tx = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tx == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as drawerLayout, so both fields refer to the
      // same view.
      return new LayoutMainBinding((DrawerLayout) rootView, coordinator, drawerLayout, fab,
          fabProgress, fragmentHolder, navView, navViewBlack, rx, stats, status, tx);
    }
    // The numeric id is resolved to its package:id/entry name for the message. A
    // NullPointerException is thrown rather than returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
