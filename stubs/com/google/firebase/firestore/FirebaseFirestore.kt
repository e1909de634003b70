// Stand-in for Cloud Firestore (not served here): documents are kept in firestore.json under the app's
// files, by path; set, get, delete, batches and collection listeners (called on the main thread, at
// once and after each change).
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import org.json.JSONObject
import standin.StandIns
import java.io.File
import java.util.TreeMap

class FirebaseFirestore private constructor(private val file: File) {
    private val documents = TreeMap<String, JSONObject>()
    private val listeners = mutableListOf<Pair<String, () -> Unit>>()
    private val main = Handler(Looper.getMainLooper())

    init {
        if (file.isFile) {
            val all = JSONObject(file.readText())
            all.keys().forEach { documents[it] = all.getJSONObject(it) }
        }
    }

    /**
     * No path is checked here, unlike Firestore, which throws for a collection path with an even
     * number of segments (or a document path with an odd number).
     */
    fun collection(collectionPath: String) = CollectionReference(this, collectionPath.trim('/'))

    fun document(documentPath: String) = DocumentReference(this, documentPath.trim('/'))

    fun batch() = WriteBatch(this)

    @Synchronized
    internal fun read(path: String): JSONObject? = documents[path]

    @Synchronized
    internal fun readCollection(path: String): List<JSONObject> =
        documents.filterKeys { it.substringBeforeLast('/') == path }.values.toList()

    /** Applies writes (null data deletes), saves the file and tells the listeners of those collections. */
    @Synchronized
    internal fun write(writes: List<Pair<String, JSONObject?>>) {
        writes.forEach { (path, data) -> if (data == null) documents.remove(path) else documents[path] = data }
        file.parentFile?.mkdirs()
        file.writeText(JSONObject(documents as Map<*, *>).toString())
        val changed = writes.map { it.first.substringBeforeLast('/') }.toSet()
        listeners.filter { it.first in changed }.forEach { main.post(it.second) }
    }

    @Synchronized
    internal fun listen(path: String, fire: () -> Unit): ListenerRegistration {
        val entry = path to fire
        listeners += entry
        main.post(fire)
        // A call already posted still runs after remove(), where Firestore delivers no events once
        // a listener is removed.
        return ListenerRegistration { synchronized(this) { listeners.remove(entry) } }
    }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFirestore = StandIns.single(FirebaseFirestore::class.java) {
            FirebaseFirestore(File(it.filesDir, "firestore.json"))
        }
    }
}

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

class CollectionReference internal constructor(private val store: FirebaseFirestore, private val path: String) {
    // The task is already complete on return, where Firestore's get() completes later.
    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        store.listen(path) { listener.onEvent(snapshot(), null) }

    private fun snapshot() = QuerySnapshot(store.readCollection(path).map { DocumentSnapshot(it) })
}

class DocumentReference internal constructor(private val store: FirebaseFirestore, internal val path: String) {
    fun set(data: Any): Task<Void> = batchOf { it.set(this, data) }

    fun delete(): Task<Void> = batchOf { it.delete(this) }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(store.read(path)))

    private fun batchOf(op: (WriteBatch) -> Unit): Task<Void> = WriteBatch(store).also(op).commit()
}

/** Writes that are applied together by commit(). */
class WriteBatch internal constructor(private val store: FirebaseFirestore) {
    private val writes = mutableListOf<Pair<String, JSONObject?>>()

    fun set(documentRef: DocumentReference, data: Any): WriteBatch {
        writes += documentRef.path to DataMapper.toJson(data)
        return this
    }

    fun delete(documentRef: DocumentReference): WriteBatch {
        writes += documentRef.path to null
        return this
    }

    /**
     * A batch may be committed again, reapplying its writes, where Firestore throws once commit()
     * has been called.
     */
    fun commit(): Task<Void> = try {
        store.write(writes)
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

class DocumentSnapshot internal constructor(private val json: JSONObject?) {
    fun exists() = json != null

    fun <T> toObject(valueType: Class<T>): T? = json?.let { DataMapper.toObject(it, valueType) }
}

class QuerySnapshot internal constructor(private val documents: List<DocumentSnapshot>) {
    fun <T> toObjects(clazz: Class<T>): List<T> = documents.mapNotNull { it.toObject(clazz) }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String) : Exception(message)
