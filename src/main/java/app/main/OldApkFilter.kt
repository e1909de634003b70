package app.main

import java.io.File
import java.io.FilenameFilter

/** Filter that matches `update*.apk` file names. */
class OldApkFilter : FilenameFilter {

    override fun accept(dir: File?, name: String): Boolean {
        // The match is case-sensitive, so "Update.apk" and "update.APK" are rejected; dir is
        // ignored.
        return name.startsWith("update") && name.endsWith(".apk")
    }
}
