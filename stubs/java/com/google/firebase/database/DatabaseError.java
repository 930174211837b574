/*
 * Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database; its server
 * can't be had here). The module uses it as a type only, and the stand-in never cancels a read.
 */
package com.google.firebase.database;

/**
 * A failed read.
 */
public class DatabaseError {

    DatabaseError() {
    }
}
