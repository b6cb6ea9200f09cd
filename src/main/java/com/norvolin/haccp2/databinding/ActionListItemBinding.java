/*
 * Holds typed references to the views of the action_list_item layout. The inflate methods create
 * the layout, optionally add it to a parent, and then hand the root to bind. bind looks up five
 * child views by id and builds the binding only when every one of them is found. Otherwise it
 * throws a NullPointerException that names the first missing view.
 */
package com.norvolin.haccp2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvolin.haccp2.R;

public final class ActionListItemBinding implements ViewBinding {
    /**
     * The inflated layout root, returned by getRoot, which a list row uses as its item view.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView actionNameTextView;

    @NonNull
    public final ImageView actionStatusImageView;

    @NonNull
    public final TextView actionStatusTextView;

    @NonNull
    public final TextView actionTimeTextView;

    @NonNull
    public final ImageView actionType;

    private ActionListItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView actionNameTextView, @NonNull ImageView actionStatusImageView,
            @NonNull TextView actionStatusTextView, @NonNull TextView actionTimeTextView,
            @NonNull ImageView actionType) {
        this.rootView = rootView;
        this.actionNameTextView = actionNameTextView;
        this.actionStatusImageView = actionStatusImageView;
        this.actionStatusTextView = actionStatusTextView;
        this.actionTimeTextView = actionTimeTextView;
        this.actionType = actionType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, so this call returns the layout root itself
        // rather than the parent, which is what bind expects.
        View root = inflater.inflate(R.layout.action_list_item, parent, false);
        // The caller must pass a non-null parent when attachToParent is true, or this line throws
        // a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionListItemBinding bind(@NonNull View rootView) {
        // Name of the first required view that could not be found
        String missingId;
        // Each break in this labeled block skips the return and reaches the throw below, with
        // missingId holding the name set just before the failed lookup.
        missingId: {
            missingId = "actionNameTextView";
            // The lookup runs on rootView, so it searches the root and its descendants only.
            TextView actionNameTextView = rootView.findViewById(R.id.actionNameTextView);
            if (actionNameTextView == null) {
                break missingId;
            }

            missingId = "actionStatusImageView";
            ImageView actionStatusImageView = rootView.findViewById(R.id.actionStatusImageView);
            if (actionStatusImageView == null) {
                break missingId;
            }

            missingId = "actionStatusTextView";
            TextView actionStatusTextView = rootView.findViewById(R.id.actionStatusTextView);
            if (actionStatusTextView == null) {
                break missingId;
            }

            missingId = "actionTimeTextView";
            TextView actionTimeTextView = rootView.findViewById(R.id.actionTimeTextView);
            if (actionTimeTextView == null) {
                break missingId;
            }

            // For example, if every lookup above succeeds but this one fails, the exception
            // message ends with "actionType".
            missingId = "actionType";
            ImageView actionType = rootView.findViewById(R.id.actionType);
            if (actionType == null) {
                break missingId;
            }

            // The cast requires the root of the layout to be a LinearLayout; any other root type
            // throws a ClassCastException.
            return new ActionListItemBinding((LinearLayout) rootView, actionNameTextView,
                    actionStatusImageView, actionStatusTextView, actionTimeTextView, actionType);
        }
        // This is reached only through a break, because a full set of views returns from inside
        // the block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
