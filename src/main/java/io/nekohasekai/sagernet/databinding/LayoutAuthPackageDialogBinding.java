/*
 * Binds the package dialog layout, whose root LinearLayout holds one required child container with
 * id authPackageContainer. inflate creates the layout and delegates to bind, which looks up the
 * container and throws a NullPointerException naming its resource if it is absent.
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

import io.nekohasekai.sagernet.R;

public final class LayoutAuthPackageDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout authPackageContainer;

    private LayoutAuthPackageDialogBinding(final LinearLayout rootView,
            final LinearLayout authPackageContainer) {
        this.rootView = rootView;
        this.authPackageContainer = authPackageContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAuthPackageDialogBinding bind(@NonNull final View rootView) {
        // Can be final here because only one lookup is made, so it is assigned exactly once before
        // either path reads it.
        final int id;
        missingId: {
            id = R.id.authPackageContainer;
            final LinearLayout authPackageContainer = ViewBindings.findChildViewById(rootView, id);
            // A null lookup jumps out of the block to the throw below; reaching the return means
            // the container was found.
            if (authPackageContainer == null) {
                break missingId;
            }
            // Throws ClassCastException if the given root is not a LinearLayout.
            return new LayoutAuthPackageDialogBinding((LinearLayout) rootView, authPackageContainer);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutAuthPackageDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAuthPackageDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing the parent lets the root get layout params suited to it; attaching is done
        // separately so one path serves both attached and detached use.
        final View root = inflater.inflate(R.layout.layout_auth_package_dialog, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
