/*
 * Wraps the login dialog layout, holding its root LinearLayout and the two text inputs with ids
 * authEmailInput and authPasswordInput, so callers read them as fields instead of looking them up.
 * A caller either inflates the layout through an inflate overload, which ends in bind, or passes
 * an already inflated root straight to bind. bind checks the email input first, then the password
 * input, and throws if either is absent.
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

import com.google.android.material.textfield.TextInputEditText;

import io.nekohasekai.sagernet.R;

public final class LayoutAuthLoginDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextInputEditText authEmailInput;

    public final TextInputEditText authPasswordInput;

    private LayoutAuthLoginDialogBinding(final LinearLayout rootView,
            final TextInputEditText authEmailInput, final TextInputEditText authPasswordInput) {
        this.rootView = rootView;
        this.authEmailInput = authEmailInput;
        this.authPasswordInput = authPasswordInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAuthLoginDialogBinding bind(@NonNull final View rootView) {
        // Not final because it is reassigned before each lookup, so when a lookup fails it still
        // holds the id that was not found.
        int id;
        // Any failed lookup leaves this block through the break; only the case where both views
        // exist returns early.
        missingId: {
            id = R.id.authEmailInput;
            final TextInputEditText authEmailInput = ViewBindings.findChildViewById(rootView, id);
            if (authEmailInput != null) {
                id = R.id.authPasswordInput;
                final TextInputEditText authPasswordInput = ViewBindings.findChildViewById(rootView, id);
                if (authPasswordInput != null) {
                    // The cast requires the root to be a LinearLayout; any other root type throws
                    // ClassCastException here.
                    return new LayoutAuthLoginDialogBinding((LinearLayout) rootView, authEmailInput,
                            authPasswordInput);
                }
            }
            break missingId;
        }
        // For example, if the email input is found but the password input is not, id was last set
        // to R.id.authPasswordInput and the message names that resource.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutAuthLoginDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAuthLoginDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent is passed with attach false so the inflater can build layout params for the
        // root from the parent, while adding it stays under the check below.
        final View root = inflater.inflate(R.layout.layout_auth_login_dialog, parent, false);
        // A true attachToParent needs a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
