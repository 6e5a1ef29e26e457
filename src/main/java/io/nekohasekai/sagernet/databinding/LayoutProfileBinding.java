/*
 * Inflates or binds a card layout and exposes fourteen of its views as final fields, so callers
 * reach them without repeated lookups. Both inflate overloads build the view tree and pass it to
 * bind. bind resolves each required id in a fixed order and constructs the holder only when every
 * lookup succeeds. Otherwise it throws, naming the first id that was not found. The root must be a
 * MaterialCardView, and that one object is stored both as the private root and as the public
 * content field.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import io.nekohasekai.sagernet.R;

public final class LayoutProfileBinding implements ViewBinding {
  /**
   * The root returned by getRoot; bind passes the same instance in as content.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Not found by id: bind assigns the root view itself here, so content and getRoot() are the same
   * object.
   */
  @NonNull
  public final MaterialCardView content;

  @NonNull
  public final LinearLayout contentLin;

  @NonNull
  public final AppCompatImageView edit;

  @NonNull
  public final TextView profileAddress;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileStatus;

  @NonNull
  public final TextView profileType;

  @NonNull
  public final AppCompatImageView remove;

  @NonNull
  public final LinearLayout selectedView;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final LinearLayout shareLayer;

  @NonNull
  public final TextView trafficText;

  /**
   * Private so that instances come only from bind, after every argument has been checked for null.
   */
  private LayoutProfileBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout container,
      @NonNull MaterialCardView content, @NonNull LinearLayout contentLin,
      @NonNull AppCompatImageView edit, @NonNull TextView profileAddress,
      @NonNull TextView profileName, @NonNull TextView profileStatus, @NonNull TextView profileType,
      @NonNull AppCompatImageView remove, @NonNull LinearLayout selectedView,
      @NonNull LinearLayout share, @NonNull AppCompatImageView shareIcon,
      @NonNull LinearLayout shareLayer, @NonNull TextView trafficText) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.contentLin = contentLin;
    this.edit = edit;
    this.profileAddress = profileAddress;
    this.profileName = profileName;
    this.profileStatus = profileStatus;
    this.profileType = profileType;
    this.remove = remove;
    this.selectedView = selectedView;
    this.share = share;
    this.shareIcon = shareIcon;
    this.shareLayer = shareLayer;
    this.trafficText = trafficText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes have no container to resolve against, and the
   * view is returned unattached.
   */
  @NonNull
  public static LayoutProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new card rather than the parent, which
    // bind needs. The parent still supplies layout params, and attaching is done separately by
    // addView.
    View root = inflater.inflate(R.layout.layout_profile, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break leaves id holding exactly the view that
    // failed. For example, if container is found but content_lin is not, id equals
    // R.id.content_lin when control reaches the error below.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // This cast runs only after the container check. A root of another type that also lacks
      // container therefore fails with the missing-id error, not a ClassCastException.
      MaterialCardView content = (MaterialCardView) rootView;

      id = R.id.content_lin;
      LinearLayout contentLin = ViewBindings.findChildViewById(rootView, id);
      if (contentLin == null) {
        break missingId;
      }

      id = R.id.edit;
      AppCompatImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.profile_address;
      TextView profileAddress = ViewBindings.findChildViewById(rootView, id);
      if (profileAddress == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profile_status;
      TextView profileStatus = ViewBindings.findChildViewById(rootView, id);
      if (profileStatus == null) {
        break missingId;
      }

      id = R.id.profile_type;
      TextView profileType = ViewBindings.findChildViewById(rootView, id);
      if (profileType == null) {
        break missingId;
      }

      id = R.id.remove;
      AppCompatImageView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.selected_view;
      LinearLayout selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.share_layer;
      LinearLayout shareLayer = ViewBindings.findChildViewById(rootView, id);
      if (shareLayer == null) {
        break missingId;
      }

      id = R.id.traffic_text;
      TextView trafficText = ViewBindings.findChildViewById(rootView, id);
      if (trafficText == null) {
        break missingId;
      }

      // Reached only when all thirteen id lookups returned non-null views.
      return new LayoutProfileBinding((MaterialCardView) rootView, container, content, contentLin,
          edit, profileAddress, profileName, profileStatus, profileType, remove, selectedView,
          share, shareIcon, shareLayer, trafficText);
    }
    // getResourceName runs only on failure and turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException from bind and from both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
