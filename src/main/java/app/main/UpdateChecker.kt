/*
 * Checks a remote version number and, when it is newer, downloads a replacement APK and shows a
 * modal dialog that offers to install it. check() reads the number on the calling thread,
 * downloads on IO inside the given scope, then returns to Main for the dialog. The downloaded
 * package is handed to the system installer only if its signing certificates equal the installed
 * app's. With no update, leftover APKs accepted by OldApkFilter are deleted instead.
 */
package app.main

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.syviro.king.MainActivity
import com.syviro.king.R
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateChecker(private val scope: CoroutineScope, private val activity: MainActivity) {

    fun check() {
        try {
            // The whole response must parse as an integer; any other text, a trailing newline
            // included, throws here and the outer catch skips both branches.
            val code = URL("http://updates.example/app/version.txt").readText(Charsets.UTF_8).toInt()
            // Only values strictly above 19 start a download; 19 itself takes the cleanup branch.
            if (code > 19){
                scope.launch(Dispatchers.Main) {
                    // A failed download gives no file, and "Instalar" then does nothing.
                    val file: File? = withContext(Dispatchers.IO) {
                        try {
                            // createTempFile adds random digits to the name, such as
                            // update123.apk, in the same directory the else branch cleans.
                            val f = File.createTempFile("update", ".apk", activity.getExternalFilesDir(null))
                            URL("http://updates.example/app/app-release.apk").openStream().use { input ->
                                FileOutputStream(f).use { output ->
                                    input.copyTo(output)
                                    output.flush()
                                }
                            }
                            f
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }

                    // Pins orientation to portrait or landscape according to the portrait_only
                    // resource, so the screen stops following rotation from here on.
                    activity.requestedOrientation =
                        if (activity.resources.getBoolean(R.bool.portrait_only)) {
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        } else {
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        }

                    MaterialDialog(activity, ModalDialog).show {
                        // Tying the dialog to the activity's lifecycle dismisses it when the
                        // activity is destroyed.
                        lifecycleOwner(activity)
                        title(text = "Nueva versión")
                        message(text = "Se ha encontrado una actualización, la aplicación debe ser actualizada para continuar")
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                        // With outside touches, back and auto-dismiss all disabled, the dialog
                        // stays up even after Instalar is pressed.
                        noAutoDismiss()
                        positiveButton(text = "Instalar") {
                            if (file != null) {
                                try {
                                    // A mismatch is thrown so it takes the same path as any other
                                    // failure: the file is deleted, reported to Crashlytics and
                                    // shown in a toast.
                                    if (!isSignedLikeInstalledApp(file)) {
                                        throw SecurityException("El paquete descargado no tiene la firma de la aplicación")
                                    }
                                    // From Android N a content URI from the FileProvider is used
                                    // in place of a file URI.
                                    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        FileProvider.getUriForFile(activity, "com.syviro.king.fileprovider", file)
                                    } else {
                                        Uri.fromFile(file)
                                    }
                                    val installAPK = Intent(Intent.ACTION_VIEW)
                                    installAPK.setDataAndType(uri, "application/vnd.android.package-archive")
                                    // GRANT_READ_URI_PERMISSION lets the installer read the
                                    // content URI; NEW_TASK starts it in its own task.
                                    installAPK.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    Log.e("Update", "On send: $installAPK")
                                    activity.startActivity(installAPK)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // The file variable stays non-null after deletion, so pressing
                                    // Instalar again fails the signature check, because the
                                    // archive can no longer be parsed.
                                    file.delete()
                                    Firebase.crashlytics.recordException(e)
                                    GlobalScope.launch(Dispatchers.Main) {
                                        Toast.makeText(
                                            activity,
                                            "Error al actualizar!, ${e.message}",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                val dir = activity.getExternalFilesDir(null)
                // The safe call skips deletion when listFiles returns null.
                dir.listFiles(OldApkFilter())
                    ?.forEach { it.delete() }
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when the archive parses and both it and the installed app report the same
     * non-empty set of signatures; order does not matter because both sides become sets.
     */
    @Suppress("DEPRECATION")
    private fun isSignedLikeInstalledApp(apk: File): Boolean {
        val pm = activity.packageManager
        val archive = pm.getPackageArchiveInfo(apk.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
        val installed = pm.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES)
        val archiveSignatures = archive.signatures?.toSet() ?: return false
        val installedSignatures = installed.signatures?.toSet() ?: return false
        return archiveSignatures.isNotEmpty() && archiveSignatures == installedSignatures
    }

}
