/*
 * Wraps a string-to-string map in a Serializable holder. setMap stores the given map itself rather
 * than a copy, and returns this so a call can be chained.
 */
package com.ixretix.vallator.bean;

import java.io.Serializable;
import java.util.Map;

public class SerializableLinkMap implements Serializable {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public SerializableLinkMap setMap(Map<String, String> map) {
        this.map = map;
        return this;
    }
}
