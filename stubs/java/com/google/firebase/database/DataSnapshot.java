/*
 * Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database; its server
 * can't be had here). Only the members the module calls.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A node of the tree as read: its key and its value (a JSON object, a plain value, or null).
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
    }

    public String getKey() {
        return key;
    }

    /** The child nodes in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            List<String> keys = new ArrayList<String>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return compareKeys(a, b);
                }
            });
            for (String k : keys) {
                children.add(new DataSnapshot(k, object.opt(k)));
            }
        }
        return children;
    }

    /**
     * The value as the given class: null for a missing node; for String the value as text; for a
     * bean a new instance filled through its public setters, setX(String) for each key x.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (valueType == String.class) {
            return (T) String.valueOf(value);
        }
        try {
            T bean = valueType.getConstructor().newInstance();
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String k = it.next();
                    Object v = object.opt(k);
                    if (k.isEmpty() || v == JSONObject.NULL) {
                        continue;
                    }
                    String setter = "set" + Character.toUpperCase(k.charAt(0)) + k.substring(1);
                    for (Method m : valueType.getMethods()) {
                        if (m.getName().equals(setter) && m.getParameterTypes().length == 1
                                && m.getParameterTypes()[0] == String.class) {
                            m.invoke(bean, String.valueOf(v));
                        }
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            throw new RuntimeException("cannot convert to " + valueType.getName(), e);
        }
    }

    /** Firebase's key order: keys that are 32-bit integers first, by value; then the rest as text. */
    static int compareKeys(String a, String b) {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String s) {
        try {
            int n = Integer.parseInt(s);
            return String.valueOf(n).equals(s) ? Integer.valueOf(n) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
