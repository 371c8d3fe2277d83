/*
 * Filled by Gson from the tag class list of a FASTag reply. It has no setters, so every value
 * comes from the JSON key of the same name.
 */
package com.melvevia.graminsewa.Api.Object;

/**
 * A FASTag class that a new tag can be issued in.
 */
public class FasTagClassList {
    private int oid;
    private String product, description, tagVehicleClass, mapperVehicleClass;

    public int getOid() {
        return oid;
    }

    public String getProduct() {
        return product;
    }

    public String getDescription() {
        return description;
    }

    public String getTagVehicleClass() {
        return tagVehicleClass;
    }

    public String getMapperVehicleClass() {
        return mapperVehicleClass;
    }
}
