// Stand-in for Firebase Storage (not served here): a reference is a path under a local folder, given by
// the system property king.storage.dir (default: the "storage" folder under the app's files).
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import standin.StandIns
import java.io.File
import java.io.FileNotFoundException

class FirebaseStorage private constructor() {
    /** The root of the bucket. */
    val reference: StorageReference
        get() = StorageReference(
            File(System.getProperty("king.storage.dir") ?: File(StandIns.app().filesDir, "storage").path)
        )

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseStorage = StandIns.single(FirebaseStorage::class.java) { FirebaseStorage() }
    }
}

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()

class StorageReference internal constructor(private val file: File) {
    fun child(pathString: String): StorageReference = StorageReference(File(file, pathString))

    /** Succeeds with the file's URI only when the file exists. */
    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(missing())

    /** Copies the file to [destinationUri] (a file URI); fails when the file is missing. */
    fun getFile(destinationUri: Uri): Task<FileDownloadTask.TaskSnapshot> {
        // The task is complete on return, where Firebase Storage gives a FileDownloadTask that
        // finishes later.
        if (!file.isFile) return Tasks.forException(missing())
        return try {
            file.copyTo(File(destinationUri.path!!), overwrite = true)
            Tasks.forResult(FileDownloadTask.TaskSnapshot(file.length()))
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    // Failures carry this exception, where Firebase Storage reports a StorageException with its
    // object-not-found code.
    private fun missing() = FileNotFoundException("Object does not exist at location: $file")
}

/** Only its snapshot type is used: getFile answers a Task of it. */
class FileDownloadTask private constructor() {
    class TaskSnapshot(val totalByteCount: Long)
}
