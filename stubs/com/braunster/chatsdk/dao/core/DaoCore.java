/*
 * Stand-in for the chat SDK's entity store (the chat service itself is not rebuilt): it keeps, in memory, the
 * entities handed to it and finds one by the values of its properties.
 */
package com.braunster.chatsdk.dao.core;

import de.greenrobot.dao.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DaoCore {
    private static final List<Object> entities = new ArrayList<>();

    public static synchronized void add(Object entity) {
        entities.add(entity);
    }

    /** The first stored entity of the class whose properties equal the values, in order; null if none. */
    public static synchronized <T> T fetchEntityWithProperties(Class<T> type, Property[] properties, Object... values) {
        for (Object entity : entities) {
            if (type.isInstance(entity) && matches(entity, properties, values)) {
                return type.cast(entity);
            }
        }
        return null;
    }

    /**
     * The SDK's store queries its database, but this one reads each property's same-named field
     * reflectively, and a missing field means no match.
     */
    private static boolean matches(Object entity, Property[] properties, Object[] values) {
        try {
            for (int i = 0; i < properties.length; i++) {
                Field field = entity.getClass().getDeclaredField(properties[i].name);
                field.setAccessible(true);
                if (!Objects.equals(field.get(entity), values[i])) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
