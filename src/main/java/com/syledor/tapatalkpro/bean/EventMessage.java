/*
 * A named bag of values under string keys; each getter casts the stored value back to the type
 * asked for.
 */
package com.syledor.tapatalkpro.bean;

import java.util.HashMap;
import java.util.Map;

/** An event posted on the EventBus: a name and its values. */
public class EventMessage {
    private final String name;
    private final Map<String, Object> values = new HashMap<>();

    public EventMessage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    /**
     * A missing key fails on unboxing with NullPointerException, and a value of another type fails
     * with ClassCastException; getInt behaves the same.
     */
    public boolean getBoolean(String key) {
        return (Boolean) values.get(key);
    }

    public int getInt(String key) {
        return (Integer) values.get(key);
    }
}
