package com.norvolin.android.core.models;

/**
 * A model the server sends. getId() is its server id; getKey() is the value it is stored under
 * locally (see ResponseHelper.persistMap).
 */
public interface BaseModel {
    Integer getId();

    Object getKey();
}
