/*
 * Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database; its
 * server can't be had here). Only the members the module calls.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A path in the database tree; as a Query it reads the whole node.
 */
public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null);
    }

    /** The reference to a child path ("a" or "a/b") below this one. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<String>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(childPath);
    }
}
