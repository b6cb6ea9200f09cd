/*
 * Base for repositories that save server results: persistResponse indexes the models by key and
 * hands the map, with the entity name, to the shared static responseHelper.
 */
package com.norvolin.haccp2.data;

import com.norvolin.android.core.helpers.response.ResponseHelper;
import com.norvolin.android.core.models.BaseModel;

import java.util.HashMap;
import java.util.List;

public abstract class AbstractRepository {

    /**
     * Shared by every subclass; it must be set before persistResponse runs (HaccpApplication sets it).
     */
    public static ResponseHelper responseHelper;
    protected <E extends BaseModel> void persistResponse(List<E> models, String entityName) {


        HashMap<String, Object> objectMap = new HashMap<>();

        for (E model : models) {

            // The key is turned into a string, so models with the same key collapse and the last
            // one in list order wins.
            objectMap.put(String.valueOf(model.getKey()), model);
        }

        // An empty list never reaches persistMap.
        if (!objectMap.isEmpty()) {
            responseHelper.persistMap(objectMap, entityName);
        }
    }
}
