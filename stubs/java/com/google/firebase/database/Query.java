/*
 * Stand-in for com.google.firebase.database.Query (Firebase Realtime Database; its server can't be
 * had here). Only the members the module calls: ordering by key, startAt by key (inclusive) and
 * single-value listeners, called on the main looper as the real SDK does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * A read of the node at a path, optionally limited to the children whose key is at or after a
 * start key (in key order).
 */
public class Query {

    final List<String> path;
    private final String startKey;

    Query(List<String> path, String startKey) {
        this.path = path;
        this.startKey = startKey;
    }

    /** Children are always given in key order, so this only keeps the query. */
    public Query orderByKey() {
        return new Query(path, startKey);
    }

    /** Keeps the children whose key is at or after the given key. */
    public Query startAt(String key) {
        return new Query(path, key);
    }

    /** Reads the node now and hands its snapshot to the listener on the main looper. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object node = FirebaseDatabase.readTree();
        for (String segment : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
        }
        if (startKey != null && node instanceof JSONObject) {
            JSONObject all = (JSONObject) node;
            JSONObject kept = new JSONObject();
            for (Iterator<String> it = all.keys(); it.hasNext(); ) {
                String key = it.next();
                if (DataSnapshot.compareKeys(key, startKey) >= 0) {
                    try {
                        kept.put(key, all.get(key));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            node = kept;
        }
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
