/*
 * Binds the chain settings layout, exposing a FastScrollRecyclerView, a LinearLayout with id
 * list_cell and a FragmentContainerView alongside the root LinearLayout. bind checks
 * configuration_list, list_cell and settings in that order and throws a NullPointerException
 * naming the first id it cannot find. Both inflate overloads end in bind, so every path yields
 * either a fully populated binding or that exception.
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

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.nekohasekai.sagernet.R;

public final class LayoutChainSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final FastScrollRecyclerView configurationList;

    public final LinearLayout listCell;

    public final FragmentContainerView settings;

    private LayoutChainSettingsBinding(final LinearLayout rootView,
            final FastScrollRecyclerView configurationList, final LinearLayout listCell,
            final FragmentContainerView settings) {
        this.rootView = rootView;
        this.configurationList = configurationList;
        this.listCell = listCell;
        this.settings = settings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChainSettingsBinding bind(@NonNull final View rootView) {
        // Updated before each lookup so the failure path can report which id was absent.
        int id;
        // Three nested checks; only finding all three views returns, every null falls through to
        // the break.
        missingId: {
            id = R.id.configuration_list;
            final FastScrollRecyclerView configurationList = ViewBindings.findChildViewById(rootView, id);
            if (configurationList != null) {
                id = R.id.list_cell;
                final LinearLayout listCell = ViewBindings.findChildViewById(rootView, id);
                if (listCell != null) {
                    id = R.id.settings;
                    final FragmentContainerView settings2 = ViewBindings.findChildViewById(rootView, id);
                    if (settings2 != null) {
                        // Throws ClassCastException if the root is not a LinearLayout.
                        return new LayoutChainSettingsBinding((LinearLayout) rootView, configurationList,
                                listCell, settings2);
                    }
                }
            }
            break missingId;
        }
        // Example: with configuration_list present and list_cell absent, id still holds
        // R.id.list_cell, so that name appears in the message and the settings lookup is skipped.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutChainSettingsBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates detached and with no parent, so no container layout params are applied to the
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChainSettingsBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing parent with attach false gives the root layout params built for that parent
        // without adding it yet.
        final View root = inflater.inflate(R.layout.layout_chain_settings, parent, false);
        // A null parent with attachToParent true would make addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
