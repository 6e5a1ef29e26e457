/*
 * Binds one package item layout: a root LinearLayout with an action button and four text views
 * with ids packageBadge, packageInfo, packageName and packageTraffic. Callers get an instance
 * through inflate, which inflates the layout and calls bind, or through bind on a root they
 * already hold. bind looks up the five children in a fixed order and stops at the first one
 * missing, so a returned binding never has a null field.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import io.nekohasekai.sagernet.R;

public final class LayoutAuthPackageItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final MaterialButton packageActionButton;

    public final TextView packageBadge;

    public final TextView packageInfo;

    public final TextView packageName;

    public final TextView packageTraffic;

    private LayoutAuthPackageItemBinding(final LinearLayout rootView,
            final MaterialButton packageActionButton, final TextView packageBadge,
            final TextView packageInfo, final TextView packageName, final TextView packageTraffic) {
        this.rootView = rootView;
        this.packageActionButton = packageActionButton;
        this.packageBadge = packageBadge;
        this.packageInfo = packageInfo;
        this.packageName = packageName;
        this.packageTraffic = packageTraffic;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAuthPackageItemBinding bind(@NonNull final View rootView) {
        // Reassigned before each of the five lookups, so after a failure it identifies the view
        // that was not found.
        int id;
        // Nested checks run in the order button, badge, info, name, traffic; every null path falls
        // out of this block to the throw.
        missingId: {
            id = R.id.packageActionButton;
            final MaterialButton packageActionButton = ViewBindings.findChildViewById(rootView, id);
            if (packageActionButton != null) {
                id = R.id.packageBadge;
                final TextView packageBadge = ViewBindings.findChildViewById(rootView, id);
                if (packageBadge != null) {
                    id = R.id.packageInfo;
                    final TextView packageInfo = ViewBindings.findChildViewById(rootView, id);
                    if (packageInfo != null) {
                        id = R.id.packageName;
                        final TextView packageName = ViewBindings.findChildViewById(rootView, id);
                        if (packageName != null) {
                            id = R.id.packageTraffic;
                            final TextView packageTraffic = ViewBindings.findChildViewById(rootView, id);
                            if (packageTraffic != null) {
                                // The root must be a LinearLayout or this cast throws
                                // ClassCastException.
                                return new LayoutAuthPackageItemBinding((LinearLayout) rootView,
                                        packageActionButton, packageBadge, packageInfo,
                                        packageName, packageTraffic);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: button and badge found but packageInfo null leaves id at R.id.packageInfo, so
        // the exception names that resource and the remaining two lookups never run.
        final String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so callers never receive a
        // binding with absent fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutAuthPackageItemBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAuthPackageItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Attach is always false in this call; attaching happens below only when asked, after the
        // layout params have been built from parent.
        final View root = inflater.inflate(R.layout.layout_auth_package_item, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
