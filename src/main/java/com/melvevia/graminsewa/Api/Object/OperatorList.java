/*
 * Filled by Gson from the operator list reply. That reply is also cached in preferences as JSON
 * and later parsed back into this type.
 */
package com.melvevia.graminsewa.Api.Object;

import java.io.Serializable;

/**
 * A recharge operator. It is Serializable so it can be handed to the recharge screen in an intent.
 */
public class OperatorList implements Serializable {
    private int oid, opType;
    private String name;
    private boolean isActive;

    public int getOid() {
        return oid;
    }

    public int getOpType() {
        return opType;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return isActive;
    }
}
