package com.norvolin.android.core.models;

/**
 * A user of the account, as the base service lists them. Users are stored under their PIN.
 */
public class User implements BaseModel {
    private Integer id;
    private String name;
    private int pin;

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public Object getKey() {
        return pin;
    }
}
