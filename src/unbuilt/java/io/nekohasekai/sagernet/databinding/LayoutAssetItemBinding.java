/*
 * Binds one entry of the assets list: a MaterialCardView with name and status text, an update
 * button and a linear progress indicator. inflate creates the card and forwards it to bind. bind
 * resolves asset_name, asset_status, rules_update and subscription_update_progress in that order
 * and reuses the root card as the content field. Any absent id stops binding with a
 * NullPointerException naming that id.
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

import kotlin.ResultKt;

public final class LayoutAssetItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView assetName;

  @NonNull
  public final TextView assetStatus;

  @NonNull
  public final MaterialCardView content;

  @NonNull
  public final MaterialButton rulesUpdate;

  @NonNull
  public final LinearProgressIndicator subscriptionUpdateProgress;

  private LayoutAssetItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView assetName, @NonNull TextView assetStatus, @NonNull MaterialCardView content,
      @NonNull MaterialButton rulesUpdate,
      @NonNull LinearProgressIndicator subscriptionUpdateProgress) {
    this.rootView = rootView;
    this.assetName = assetName;
    this.assetStatus = assetStatus;
    this.content = content;
    this.rulesUpdate = rulesUpdate;
    this.subscriptionUpdateProgress = subscriptionUpdateProgress;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAssetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAssetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; with attachToParent true
    // it must be non-null.
    View root = inflater.inflate(R.layout.layout_asset_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAssetItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the failed lookup, which the message after this block uses.
    missingId: {
      id = R.id.asset_name;
      TextView assetName = (TextView) ResultKt.findChildViewById(rootView, id);
      if (assetName == null) {
        break missingId;
      }

      id = R.id.asset_status;
      TextView assetStatus = (TextView) ResultKt.findChildViewById(rootView, id);
      if (assetStatus == null) {
        break missingId;
      }

      // The root is cast here, after two lookups have already passed. A root that is not a
      // MaterialCardView therefore throws ClassCastException only once asset_name and asset_status
      // exist; if either of those is missing, the missing-id error comes first.
      MaterialCardView content = (MaterialCardView) rootView;

      id = R.id.rules_update;
      MaterialButton rulesUpdate = (MaterialButton) ResultKt.findChildViewById(rootView, id);
      if (rulesUpdate == null) {
        break missingId;
      }

      id = R.id.subscription_update_progress;
      LinearProgressIndicator subscriptionUpdateProgress = (LinearProgressIndicator) ResultKt.findChildViewById(rootView, id);
      if (subscriptionUpdateProgress == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object as content.
      return new LayoutAssetItemBinding((MaterialCardView) rootView, assetName, assetStatus,
          content, rulesUpdate, subscriptionUpdateProgress);
    }
    // Example: with name, status and button present but no progress indicator, id is
    // R.id.subscription_update_progress and the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
