/*
 * Holds typed references to the views of the about layout, so callers can reach them without
 * repeated id lookups. Either inflate overload creates the layout and hands its root to bind. bind
 * resolves about_fragment_holder, license and title_card in that order and builds the object only
 * when all three are found. The root must be a LinearLayout, since bind casts it to one.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.card.MaterialCardView;

import io.nekohasekai.sagernet.R;

import kotlin.ResultKt;

public final class LayoutAboutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoordinatorLayout aboutFragmentHolder;

  @NonNull
  public final TextView license;

  @NonNull
  public final MaterialCardView titleCard;

  private LayoutAboutBinding(@NonNull LinearLayout rootView,
      @NonNull CoordinatorLayout aboutFragmentHolder, @NonNull TextView license,
      @NonNull MaterialCardView titleCard) {
    this.rootView = rootView;
    this.aboutFragmentHolder = aboutFragmentHolder;
    this.license = license;
    this.titleCard = titleCard;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // and attaching is done by hand below. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.layout_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw. id then still holds the id
    // that was not found, so the message names the first missing view; for example, a missing
    // license yields the resource name of R.id.license.
    missingId: {
      id = R.id.about_fragment_holder;
      CoordinatorLayout aboutFragmentHolder = (CoordinatorLayout) ResultKt.findChildViewById(rootView, id);
      if (aboutFragmentHolder == null) {
        break missingId;
      }

      id = R.id.license;
      TextView license = (TextView) ResultKt.findChildViewById(rootView, id);
      if (license == null) {
        break missingId;
      }

      id = R.id.title_card;
      MaterialCardView titleCard = (MaterialCardView) ResultKt.findChildViewById(rootView, id);
      if (titleCard == null) {
        break missingId;
      }

      return new LayoutAboutBinding((LinearLayout) rootView, aboutFragmentHolder, license,
          titleCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
