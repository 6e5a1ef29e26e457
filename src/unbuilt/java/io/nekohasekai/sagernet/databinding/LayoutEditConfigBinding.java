/*
 * Binds the config editor layout: four ImageViews with ids action_format, action_redo, action_tab
 * and action_undo, a TextProcessor, a TextScroller, an ExtendedKeyboard and the LinearLayout with
 * id keyboard_container, all under a root LinearLayout. Callers reach it through inflate, which
 * inflates the layout and calls bind, or by calling bind on a root they already have. bind
 * resolves all eight children in a fixed order, so a returned binding has every field set, and the
 * first absent id becomes a NullPointerException naming that resource.
 */
package io.nekohasekai.sagernet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blacksquircle.ui.editorkit.widget.TextProcessor;
import com.blacksquircle.ui.editorkit.widget.TextScroller;

import io.nekohasekai.sagernet.R;

import moe.matsuri.nb4a.ui.ExtendedKeyboard;

public final class LayoutEditConfigBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageView actionFormat;

    public final ImageView actionRedo;

    public final ImageView actionTab;

    public final ImageView actionUndo;

    public final TextProcessor editor;

    public final ExtendedKeyboard extendedKeyboard;

    public final LinearLayout keyboardContainer;

    public final TextScroller scroller;

    private LayoutEditConfigBinding(final LinearLayout rootView, final ImageView actionFormat,
            final ImageView actionRedo, final ImageView actionTab, final ImageView actionUndo,
            final TextProcessor editor, final ExtendedKeyboard extendedKeyboard,
            final LinearLayout keyboardContainer, final TextScroller scroller) {
        this.rootView = rootView;
        this.actionFormat = actionFormat;
        this.actionRedo = actionRedo;
        this.actionTab = actionTab;
        this.actionUndo = actionUndo;
        this.editor = editor;
        this.extendedKeyboard = extendedKeyboard;
        this.keyboardContainer = keyboardContainer;
        this.scroller = scroller;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEditConfigBinding bind(@NonNull final View rootView) {
        // Tracks the id being looked up; it is set before each lookup so the failure path can name
        // the right view.
        int id;
        // Eight nested checks, ordered as the fields are declared; any null sends control to the
        // break.
        missingId: {
            id = R.id.action_format;
            final ImageView actionFormat = ViewBindings.findChildViewById(rootView, id);
            if (actionFormat != null) {
                id = R.id.action_redo;
                final ImageView actionRedo = ViewBindings.findChildViewById(rootView, id);
                if (actionRedo != null) {
                    id = R.id.action_tab;
                    final ImageView actionTab = ViewBindings.findChildViewById(rootView, id);
                    if (actionTab != null) {
                        id = R.id.action_undo;
                        final ImageView actionUndo = ViewBindings.findChildViewById(rootView, id);
                        if (actionUndo != null) {
                            id = R.id.editor;
                            // The assignment fails with ClassCastException if the view found under
                            // this id is not a TextProcessor; the same holds for each typed lookup
                            // here.
                            final TextProcessor editor = ViewBindings.findChildViewById(rootView, id);
                            if (editor != null) {
                                id = R.id.extended_keyboard;
                                final ExtendedKeyboard extendedKeyboard = ViewBindings.findChildViewById(rootView, id);
                                if (extendedKeyboard != null) {
                                    id = R.id.keyboard_container;
                                    final LinearLayout keyboardContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (keyboardContainer != null) {
                                        id = R.id.scroller;
                                        final TextScroller scroller = ViewBindings.findChildViewById(rootView, id);
                                        if (scroller != null) {
                                            // The root must itself be a LinearLayout for this cast
                                            // to succeed.
                                            return new LayoutEditConfigBinding((LinearLayout) rootView,
                                                    actionFormat, actionRedo, actionTab, actionUndo, editor,
                                                    extendedKeyboard, keyboardContainer, scroller);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: if the four actions and the editor are found but extended_keyboard is not, id
        // holds R.id.extended_keyboard, the message names that resource, and keyboard_container
        // and scroller are never looked up.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutEditConfigBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEditConfigBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Attach is false in this call; the parent is used only to build the root's layout params.
        final View root = inflater.inflate(R.layout.layout_edit_config, parent, false);
        // When true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
