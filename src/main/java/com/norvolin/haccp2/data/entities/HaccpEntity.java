package com.norvolin.haccp2.data.entities;

import java.util.Objects;

/**
 * Base of the named things a task is made of (the task itself, its targets and actions): a server
 * id and a display name.
 */
public class HaccpEntity {
    protected int id;
    protected String name;

    public HaccpEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Entities of the same class with the same id and name are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        HaccpEntity entity = (HaccpEntity) object;
        return id == entity.id && Objects.equals(name, entity.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
