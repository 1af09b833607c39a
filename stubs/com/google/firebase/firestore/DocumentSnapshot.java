// Stand-in for the Cloud Firestore document snapshot, which is not served by any public registry:
// the fields a document held when it was read from the in-memory FirebaseFirestore stand-in.
package com.google.firebase.firestore;

import android.support.annotation.NonNull;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    // Null when the document does not exist.
    public Map<String, Object> getData() {
        return data;
    }

    // Null when the document or the field is missing; a field of another type is an error.
    public String getString(@NonNull String field) {
        Object value = data == null ? null : data.get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a String");
        }
        return (String) value;
    }
}
