/*
 * Converts a Measurement, a Reminder, and lists of Action, Limit, Comment, Target and UserGroup to
 * JSON text and back, for Room to store in single columns. Each type has a matching pair of
 * methods. The from method serializes with Gson, and the to method parses with Gson against the
 * same TypeToken type. Both methods in a pair map null to null, and each call builds its own Gson
 * instance, so no state is shared between calls.
 */
package com.norvolin.haccp2.data.entities;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DataConverter {

    @TypeConverter
    public String fromMeasurement(Measurement measurement) {
        // Returning null here keeps an absent value as a SQL NULL rather than storing Gson's JSON
        // text for null.
        if (measurement == null) {
            return null;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass records the full declared type, so serialization and
        // parsing use the same type.
        Type type = new TypeToken<Measurement>() {
        }.getType();
        return gson.toJson(measurement, type);
    }

    @TypeConverter
    public Measurement toMeasurement(String measurement) {
        // A NULL column comes back as a null Measurement, mirroring fromMeasurement.
        if(measurement == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<Measurement>() {
        }.getType();
        // Text that is not valid JSON for a Measurement makes Gson throw rather than return a
        // partial object.
        return gson.fromJson(measurement, type);
    }

    @TypeConverter
    public String fromActionList(List<Action> actions) {
        if (actions == null) {
            return null;
        }
        Gson gson = new Gson();
        // The type argument must survive erasure so that Gson knows the element type; with a raw
        // List, parsing would give map objects instead of Action instances.
        Type type = new TypeToken<List<Action>>() {
        }.getType();
        return gson.toJson(actions, type);
    }

    @TypeConverter
    public List<Action> toActionList(String actions) {
        if(actions == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Action>>() {
        }.getType();
        // Stored text "[]" yields an empty list, while a NULL column yields null, so callers must
        // handle both cases.
        return gson.fromJson(actions, type);
    }

    @TypeConverter
    public String fromLimitList(List<Limit> limits) {
        if (limits == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Limit>>() {
        }.getType();
        return gson.toJson(limits, type);
    }

    @TypeConverter
    public List<Limit> toLimitList(String limits) {
        if(limits == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Limit>>() {
        }.getType();
        // The element type comes from the TypeToken above, so each entry is built as a Limit.
        return gson.fromJson(limits, type);
    }

    @TypeConverter
    public String fromCommentList(List<Comment> comments) {
        if (comments == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Comment>>() {
        }.getType();
        return gson.toJson(comments, type);
    }

    @TypeConverter
    public List<Comment> toCommentList(String comments) {
        if(comments == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Comment>>() {
        }.getType();
        // Each element of the JSON array is parsed into a Comment using the type captured just
        // above.
        return gson.fromJson(comments, type);
    }

    @TypeConverter
    public String fromReminder(Reminder reminder) {
        if (reminder == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<Reminder>() {
        }.getType();
        return gson.toJson(reminder, type);
    }

    @TypeConverter
    public Reminder toReminder(String reminder) {
        if(reminder == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<Reminder>() {
        }.getType();
        // This mirrors fromReminder, so a Reminder written there is read back here.
        return gson.fromJson(reminder, type);
    }

    @TypeConverter
    public String fromTargetList(List<Target> targets) {
        if (targets == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Target>>() {
        }.getType();
        return gson.toJson(targets, type);
    }

    @TypeConverter
    public List<Target> toTargetList(String targets) {
        if(targets == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<Target>>() {
        }.getType();
        // Each element of the JSON array becomes a Target.
        return gson.fromJson(targets, type);
    }

    @TypeConverter
    public String fromUserGroupList(List<UserGroup> userGroups) {
        if (userGroups == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<UserGroup>>() {
        }.getType();
        return gson.toJson(userGroups, type);
    }

    @TypeConverter
    public List<UserGroup> toUserGroupList(String userGroupList) {
        if(userGroupList == null) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<UserGroup>>() {
        }.getType();
        // Each element of the JSON array becomes a UserGroup.
        return gson.fromJson(userGroupList, type);
    }

}
