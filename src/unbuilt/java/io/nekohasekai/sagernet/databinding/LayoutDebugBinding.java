/*
 * Binds the debug layout, exposing two buttons with ids debug_crash and reset_settings under a
 * root LinearLayout. Both inflate overloads finish in bind, which looks the buttons up in that
 * order and throws a NullPointerException naming the first one it cannot find.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.nekohasekai.sagernet.R;

public final class LayoutDebugBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button debugCrash;

    public final Button resetSettings;

    private LayoutDebugBinding(final LinearLayout rootView, final Button debugCrash,
            final Button resetSettings) {
        this.rootView = rootView;
        this.debugCrash = debugCrash;
        this.resetSettings = resetSettings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDebugBinding bind(@NonNull final View rootView) {
        // Reassigned per lookup so the throw names the view that failed.
        int id;
        // Only finding both buttons returns; every other path falls through to the break and the
        // throw.
        missingId: {
            id = R.id.debug_crash;
            final Button debugCrash = ViewBindings.findChildViewById(rootView, id);
            if (debugCrash != null) {
                id = R.id.reset_settings;
                final Button resetSettings = ViewBindings.findChildViewById(rootView, id);
                if (resetSettings != null) {
                    // Casting requires the root to be a LinearLayout, otherwise
                    // ClassCastException.
                    return new LayoutDebugBinding((LinearLayout) rootView, debugCrash, resetSettings);
                }
            }
            break missingId;
        }
        // Example: debug_crash found but reset_settings missing leaves id at R.id.reset_settings,
        // which the message then names.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutDebugBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDebugBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent only shapes the root's layout params here; attaching is handled below.
        final View root = inflater.inflate(R.layout.layout_debug, parent, false);
        // Needs a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
