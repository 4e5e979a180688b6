package com.prinotro.kihmarl.models;

import java.io.Serializable;

/**
 * Base of the models that carry a server id.
 */
public class ParentModel implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
