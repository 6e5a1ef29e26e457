/*
 * Binds the config settings layout: a root LinearLayout holding one FragmentContainerView with id
 * settings. inflate builds the layout and passes it to bind, which looks up that single child and
 * throws a NullPointerException with its resource name when it is absent.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.nekohasekai.sagernet.R;

public final class LayoutConfigSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FragmentContainerView settings;

    private LayoutConfigSettingsBinding(final LinearLayout rootView, final FragmentContainerView settings) {
        this.rootView = rootView;
        this.settings = settings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutConfigSettingsBinding bind(@NonNull final View rootView) {
        // Final because the single lookup assigns it once before either path reads it.
        final int id;
        missingId: {
            id = R.id.settings;
            final FragmentContainerView settings = ViewBindings.findChildViewById(rootView, id);
            // Breaking out skips the return and reaches the throw that names R.id.settings.
            if (settings == null) {
                break missingId;
            }
            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new LayoutConfigSettingsBinding((LinearLayout) rootView, settings);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutConfigSettingsBinding inflate(@NonNull final LayoutInflater inflater) {
        // No parent is passed, so the root is neither attached nor given parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutConfigSettingsBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent supplies layout params for the root; attaching is left to the check below.
        final View root = inflater.inflate(R.layout.layout_config_settings, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
