/*
 * Mutable bean with no validation: every field starts null and only changes through its setter,
 * and id can be set but has no getter in this class.
 */
package com.prirarel.pokeskins.Model;

/**
 * One skin of the list: its id, name, thumbnail (icon_URL) and skin file (seed_No), both file
 * names under assets/images.
 */
public class Data {
    private String id, name, icon_URL, seed_No;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_URL() {
        return icon_URL;
    }

    public void setIcon_URL(String icon_URL) {
        this.icon_URL = icon_URL;
    }

    public String getSeed_No() {
        return seed_No;
    }

    public void setSeed_No(String seed_No) {
        this.seed_No = seed_No;
    }
}
