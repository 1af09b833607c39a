// Stand-in for the Cloud Firestore document reference, which is not served by any public
// registry: writes and reads one document of the in-memory FirebaseFirestore stand-in; both give
// real, already-completed Tasks from play-services-tasks.
package com.google.firebase.firestore;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<Void> set(@NonNull Map<String, Object> data) {
        if (data == null) {
            return Tasks.forException(new NullPointerException("Document data must not be null"));
        }
        firestore.put(path, data);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(firestore.read(path)));
    }
}
