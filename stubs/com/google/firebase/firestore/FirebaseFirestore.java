// Stand-in for the Cloud Firestore client, which is not served by any public registry: a small
// working replacement for the database server, kept in this process's memory. Documents are held
// by path ("collection/document", segments in pairs); a set replaces the whole document.
package com.google.firebase.firestore;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public DocumentReference document(@NonNull String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Document path must not be empty");
        }
        String[] segments = path.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid document path: " + path);
            }
        }
        if (segments.length % 2 != 0) {
            throw new IllegalArgumentException(
                    "A document path needs an even number of segments: " + path);
        }
        return new DocumentReference(this, path);
    }

    synchronized void put(String path, Map<String, Object> data) {
        documents.put(path, new LinkedHashMap<>(data));
    }

    // A copy, or null when nothing is stored under the path.
    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : new LinkedHashMap<>(data);
    }
}
