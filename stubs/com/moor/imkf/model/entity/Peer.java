// Stand-in for the 7moor chat SDK's Peer (a service group; not served).
package com.moor.imkf.model.entity;

import java.io.Serializable;

public class Peer implements Serializable {

    private String id;
    private String name;

    public Peer(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
