/*
 * Binds the backup layout, exposing its root LinearLayout, four buttons with ids action_export,
 * action_import_file, action_share and reset_settings, and three check boxes for configurations,
 * rules and settings. inflate creates the view tree and hands it to bind; bind can also be used
 * alone on a root inflated elsewhere. bind requires all seven children and checks them in
 * declaration order, throwing for the first one absent, so a returned binding has every field
 * non-null.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.nekohasekai.sagernet.R;

public final class LayoutBackupBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button actionExport;

    public final Button actionImportFile;

    public final Button actionShare;

    public final CheckBox backupConfigurations;

    public final CheckBox backupRules;

    public final CheckBox backupSettings;

    public final Button resetSettings;

    private LayoutBackupBinding(final LinearLayout rootView, final Button actionExport,
            final Button actionImportFile, final Button actionShare,
            final CheckBox backupConfigurations, final CheckBox backupRules,
            final CheckBox backupSettings, final Button resetSettings) {
        this.rootView = rootView;
        this.actionExport = actionExport;
        this.actionImportFile = actionImportFile;
        this.actionShare = actionShare;
        this.backupConfigurations = backupConfigurations;
        this.backupRules = backupRules;
        this.backupSettings = backupSettings;
        this.resetSettings = resetSettings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBackupBinding bind(@NonNull final View rootView) {
        // Holds the id of the lookup in progress; reassigned at each step so the throw below can
        // name the missing view.
        int id;
        // Seven nested null checks; success returns from the innermost one, and any failure falls
        // through to the break.
        missingId: {
            id = R.id.action_export;
            // findChildViewById returns null rather than throwing when no view carries the id,
            // which is what drives the nested checks.
            final Button actionExport = ViewBindings.findChildViewById(rootView, id);
            if (actionExport != null) {
                id = R.id.action_import_file;
                final Button actionImportFile = ViewBindings.findChildViewById(rootView, id);
                if (actionImportFile != null) {
                    id = R.id.action_share;
                    final Button actionShare = ViewBindings.findChildViewById(rootView, id);
                    if (actionShare != null) {
                        id = R.id.backup_configurations;
                        // Assigning to CheckBox relies on the view with this id being a CheckBox;
                        // a different type fails with ClassCastException at this assignment.
                        final CheckBox backupConfigurations = ViewBindings.findChildViewById(rootView, id);
                        if (backupConfigurations != null) {
                            id = R.id.backup_rules;
                            final CheckBox backupRules = ViewBindings.findChildViewById(rootView, id);
                            if (backupRules != null) {
                                id = R.id.backup_settings;
                                final CheckBox backupSettings = ViewBindings.findChildViewById(rootView, id);
                                if (backupSettings != null) {
                                    id = R.id.reset_settings;
                                    final Button resetSettings = ViewBindings.findChildViewById(rootView, id);
                                    if (resetSettings != null) {
                                        // The root itself must be a LinearLayout for this cast to
                                        // succeed.
                                        return new LayoutBackupBinding((LinearLayout) rootView, actionExport,
                                                actionImportFile, actionShare, backupConfigurations,
                                                backupRules, backupSettings, resetSettings);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: if everything through backup_rules is found but backup_settings is not, id
        // equals R.id.backup_settings and the message carries the full resource name of that id.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutBackupBinding inflate(@NonNull final LayoutInflater inflater) {
        // No parent is given, so the root is created without parent-derived layout params and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBackupBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Attach is always false in the inflate call itself; parent is only used here to build the
        // root's layout params.
        final View root = inflater.inflate(R.layout.layout_backup, parent, false);
        // Needs a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
