/*
 * Extension functions that set MaterialDialog buttons under the setPositiveButton and
 * setNegativeButton names; each passes text and callback on unchanged, and a null click adds a
 * button with no callback.
 */
package app.alert

import com.afollestad.materialdialogs.DialogCallback
import com.afollestad.materialdialogs.MaterialDialog

/** The dialog's buttons under the names the download list calls them by. */
fun MaterialDialog.setPositiveButton(text: String, click: DialogCallback? = null) = positiveButton(text = text, click = click)

fun MaterialDialog.setNegativeButton(text: String, click: DialogCallback? = null) = negativeButton(text = text, click = click)
