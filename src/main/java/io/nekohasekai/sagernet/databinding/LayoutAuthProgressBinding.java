/*
 * Wraps the progress layout, which exposes no child views, only its root LinearLayout. bind
 * performs no lookups, so it can only fail on a null root or a root that is not a LinearLayout.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.nekohasekai.sagernet.R;

public final class LayoutAuthProgressBinding implements ViewBinding {
    private final LinearLayout rootView;

    private LayoutAuthProgressBinding(final LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAuthProgressBinding bind(@NonNull final View rootView) {
        // With no child lookups, nothing else here rejects a null root: casting null succeeds and
        // would leave getRoot returning null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LayoutAuthProgressBinding((LinearLayout) rootView);
    }

    @NonNull
    public static LayoutAuthProgressBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAuthProgressBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.layout_auth_progress, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
