/*
 * Stand-in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database; its
 * server can't be had here).
 */
package com.google.firebase.database;

/**
 * Receives the snapshot of a read.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
