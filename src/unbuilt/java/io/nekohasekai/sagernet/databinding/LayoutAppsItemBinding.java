/*
 * Binds one row of the app list: a MaterialCardView holding an icon, a title, a description and a
 * switch. bind takes the card root as content, then looks up desc, itemcheck, itemicon and title
 * in that order, throwing on the first absent one. The card is therefore reachable both through
 * getRoot and through the content field, which refer to the same object.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.card.MaterialCardView;

import io.nekohasekai.sagernet.R;

import kotlin.ResultKt;

public final class LayoutAppsItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView; it is set from the cast of the root in bind, not from an id lookup.
   */
  @NonNull
  public final MaterialCardView content;

  @NonNull
  public final TextView desc;

  @NonNull
  public final SwitchCompat itemcheck;

  @NonNull
  public final ImageView itemicon;

  @NonNull
  public final TextView title;

  private LayoutAppsItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView content, @NonNull TextView desc, @NonNull SwitchCompat itemcheck,
      @NonNull ImageView itemicon, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.desc = desc;
    this.itemcheck = itemcheck;
    this.itemicon = itemicon;
    this.title = title;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params; when attachToParent is true it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.layout_apps_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast is inside the labeled block but comes before every lookup, so a wrong root
      // type throws ClassCastException before any missing-id check.
      MaterialCardView content = (MaterialCardView) rootView;

      id = R.id.desc;
      TextView desc = (TextView) ResultKt.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.itemcheck;
      SwitchCompat itemcheck = (SwitchCompat) ResultKt.findChildViewById(rootView, id);
      if (itemcheck == null) {
        break missingId;
      }

      id = R.id.itemicon;
      ImageView itemicon = (ImageView) ResultKt.findChildViewById(rootView, id);
      if (itemicon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ResultKt.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutAppsItemBinding((MaterialCardView) rootView, content, desc, itemcheck,
          itemicon, title);
    }
    // id holds whichever of the four ids came back null; for example, it is R.id.itemicon when
    // desc and itemcheck were found but the icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
