/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database; its
 * server can't be had here). Only the members the module calls. The database tree is the JSON
 * object in the file named by the system property "firebase.database.file" (an empty tree when
 * the property is unset), read again for every query so a changed file is seen.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Entry point: the reference to the root of the tree.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    /** The whole tree as it is in the file now. */
    static JSONObject readTree() {
        String file = System.getProperty("firebase.database.file");
        if (file == null || file.isEmpty()) {
            return new JSONObject();
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            throw new RuntimeException("cannot read database file " + file, e);
        }
    }
}
