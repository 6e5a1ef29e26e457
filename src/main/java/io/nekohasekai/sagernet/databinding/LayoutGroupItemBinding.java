/*
 * Gives typed access to the views of one group card from layout_group_item: the name, status,
 * traffic and user texts, an update button and a linear progress bar. inflate creates the card and
 * hands it to bind. bind resolves the six child IDs in a fixed order and stops at the first one
 * missing. The card itself is exposed both as content and through getRoot.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import io.nekohasekai.sagernet.R;

import androidx.viewbinding.ViewBindings;

public final class LayoutGroupItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as the private rootView, because bind takes both from a single cast of the root.
   */
  @NonNull
  public final MaterialCardView content;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView groupStatus;

  @NonNull
  public final TextView groupTraffic;

  @NonNull
  public final MaterialButton groupUpdate;

  @NonNull
  public final TextView groupUser;

  @NonNull
  public final LinearProgressIndicator subscriptionUpdateProgress;

  private LayoutGroupItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView content, @NonNull TextView groupName,
      @NonNull TextView groupStatus, @NonNull TextView groupTraffic,
      @NonNull MaterialButton groupUpdate, @NonNull TextView groupUser,
      @NonNull LinearProgressIndicator subscriptionUpdateProgress) {
    this.rootView = rootView;
    this.content = content;
    this.groupName = groupName;
    this.groupStatus = groupStatus;
    this.groupTraffic = groupTraffic;
    this.groupUpdate = groupUpdate;
    this.groupUser = groupUser;
    this.subscriptionUpdateProgress = subscriptionUpdateProgress;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card is returned instead of the parent. Attaching is done
    // manually afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupItemBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it names the view that failed. For
    // example, if group_name and group_status resolve but group_traffic does not, the exception
    // reports group_traffic, and group_update onward are never searched.
    int id;
    missingId: {
      // The root needs no lookup, so this step cannot break out of the block. It throws
      // ClassCastException if the root is not a MaterialCardView.
      MaterialCardView content = (MaterialCardView) rootView;

      id = R.id.group_name;
      TextView groupName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_status;
      TextView groupStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupStatus == null) {
        break missingId;
      }

      id = R.id.group_traffic;
      TextView groupTraffic = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupTraffic == null) {
        break missingId;
      }

      id = R.id.group_update;
      MaterialButton groupUpdate = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (groupUpdate == null) {
        break missingId;
      }

      id = R.id.group_user;
      TextView groupUser = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (groupUser == null) {
        break missingId;
      }

      id = R.id.subscription_update_progress;
      LinearProgressIndicator subscriptionUpdateProgress =
          (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpdateProgress == null) {
        break missingId;
      }

      return new LayoutGroupItemBinding((MaterialCardView) rootView, content, groupName,
          groupStatus, groupTraffic, groupUpdate, groupUser, subscriptionUpdateProgress);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, and that name
    // is appended to the message. The exception type is NullPointerException even though no null
    // was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
