/*
 * Binds the group editing layout, exposing a MaterialCheckBox with id deduplication, a
 * MaterialCardView, text inputs for the group name and subscription link, and two
 * TextInputLayouts, all under a root LinearLayout. inflate creates the layout and passes it to
 * bind, and bind can also be called on a root inflated elsewhere. bind looks up all six children
 * in declaration order and throws a NullPointerException naming the first missing id, so no
 * returned binding has a null field.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.nekohasekai.sagernet.R;

public final class LayoutEditGroupBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final MaterialCheckBox deduplication;

    public final MaterialCardView deduplicationCard;

    public final TextInputLayout groupLinksLayout;

    public final TextInputEditText groupName;

    public final TextInputLayout groupNameLayout;

    public final TextInputEditText groupSubscriptionLink;

    private LayoutEditGroupBinding(final LinearLayout rootView,
            final MaterialCheckBox deduplication, final MaterialCardView deduplicationCard,
            final TextInputLayout groupLinksLayout, final TextInputEditText groupName,
            final TextInputLayout groupNameLayout,
            final TextInputEditText groupSubscriptionLink) {
        this.rootView = rootView;
        this.deduplication = deduplication;
        this.deduplicationCard = deduplicationCard;
        this.groupLinksLayout = groupLinksLayout;
        this.groupName = groupName;
        this.groupNameLayout = groupNameLayout;
        this.groupSubscriptionLink = groupSubscriptionLink;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEditGroupBinding bind(@NonNull final View rootView) {
        // Reassigned before each lookup so that, on failure, it still names the view that could
        // not be found.
        int id;
        // Six nested null checks; only the innermost success returns, and every null falls out
        // through the break.
        missingId: {
            id = R.id.deduplication;
            // findChildViewById returns null, not an exception, when nothing carries the id.
            final MaterialCheckBox deduplication = ViewBindings.findChildViewById(rootView, id);
            if (deduplication != null) {
                id = R.id.deduplication_card;
                // Each typed assignment also requires the found view to have the declared class,
                // else ClassCastException.
                final MaterialCardView deduplicationCard = ViewBindings.findChildViewById(rootView, id);
                if (deduplicationCard != null) {
                    id = R.id.group_links_layout;
                    final TextInputLayout groupLinksLayout = ViewBindings.findChildViewById(rootView, id);
                    if (groupLinksLayout != null) {
                        id = R.id.group_name;
                        final TextInputEditText groupName = ViewBindings.findChildViewById(rootView, id);
                        if (groupName != null) {
                            id = R.id.group_name_layout;
                            final TextInputLayout groupNameLayout = ViewBindings.findChildViewById(rootView, id);
                            if (groupNameLayout != null) {
                                id = R.id.group_subscription_link;
                                final TextInputEditText groupSubscriptionLink = ViewBindings.findChildViewById(rootView, id);
                                if (groupSubscriptionLink != null) {
                                    // Throws ClassCastException if the given root is not a
                                    // LinearLayout.
                                    return new LayoutEditGroupBinding((LinearLayout) rootView,
                                            deduplication, deduplicationCard, groupLinksLayout,
                                            groupName, groupNameLayout, groupSubscriptionLink);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: with deduplication and deduplication_card found but group_links_layout missing,
        // id is R.id.group_links_layout, the message names it, and the last three lookups are
        // skipped.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutEditGroupBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates detached and with no parent, so no parent-derived layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEditGroupBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Attach stays false in this call; the parent only shapes the root's layout params before
        // the optional add below.
        final View root = inflater.inflate(R.layout.layout_edit_group, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
