/*
 * Wraps an ActionType so the UI gets a localized display name and, for some types, a fixed short
 * value string. Both methods read string resources through the Context passed on each call, so
 * they need a live Context every time.
 */
package com.norvolin.haccp2.main.ui;

import android.content.Context;

import com.norvolin.haccp2.R;
import com.norvolin.haccp2.data.entities.ActionType;

import kotlin.collections.ArraysKt;

public final class ActionTypeUIWrapper {

    private final ActionType actionType;
    /**
     * Only these types get the fixed "done" value; NUMBER, ACKNOWLEDGEMENT, PREDEFINED_VALUE and
     * PROBE_TEMPERATURE are absent, so getSimplifiedValue returns null for them.
     */
    private final ActionType[] simplifiedValueActionTypes = {
            ActionType.TEXT,
            ActionType.DATE,
            ActionType.PICTURE,
    };

    public ActionTypeUIWrapper(ActionType actionType) {
        this.actionType = actionType;
    }

    public final ActionType getActionType() {
        return actionType;
    }

    /**
     * Each listed type has its own name resource, and any enum value not listed falls to the
     * default and gets the empty string resource. A null actionType makes the enum switch throw
     * NullPointerException.
     */
    public final String getNameString(Context context) {
        String result;
        switch (actionType) {
            case TEXT: {
                result = context.getString(R.string.action_type_text_ui_name);
                break;
            }
            case NUMBER: {
                result = context.getString(R.string.action_type_number_ui_name);
                break;
            }
            case DATE: {
                result = context.getString(R.string.action_type_date_ui_name);
                break;
            }
            case ACKNOWLEDGEMENT: {
                result = context.getString(R.string.action_type_acknowledgement_ui_name);
                break;
            }
            case PICTURE: {
                result = context.getString(R.string.action_type_picture_ui_name);
                break;
            }
            case PREDEFINED_VALUE: {
                result = context.getString(R.string.action_type_predefined_value_ui_name);
                break;
            }
            case PROBE_TEMPERATURE: {
                result = context.getString(R.string.action_type_probe_temperature_ui_name);
                break;
            }
            default: {
                result = context.getString(R.string.empty);
            }
        }
        return result;
    }

    /**
     * Returns null for every type outside the list above, e.g. NUMBER, so callers must handle a
     * null result.
     */
    public final String getSimplifiedValue(Context context) {
        String value = null;
        if (ArraysKt.contains(simplifiedValueActionTypes, actionType)) {
            value = context.getString(R.string.simplified_action_value_done);
        }
        return value;
    }
}
