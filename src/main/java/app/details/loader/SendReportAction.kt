/*
 * Composes a report email that names a link and its label, then lets the user pick a mail app to
 * send it.
 */
package app.details.loader

import android.content.Intent
import android.net.Uri
import com.syviro.king.R.string
import app.ui.FragmentHost
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.text.trimIndent

/** Error report email action - composes and sends report email. */
class SendReportAction(
    private val ownerWrapper: FragmentHost,
    private val link: String,
    private val linkName: String
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // ACTION_SENDTO with a bare "mailto:" matches only email apps. Recipient, subject and body
        // go in as extras.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        // trimIndent strips the shared indent, so each line starts flush. With link "a" and name
        // "b", the last line reads "Enlace: a (b)".
        val msg = """
                        Enviar reporte
                        
                        -----------------------------
                        Por favor no eliminar esta información
                        App Version: 1.0.19
                        Enlace: $link ($linkName)
                    """.trimIndent()
        // EXTRA_EMAIL takes a String array even for a single recipient.
        val array = arrayOf("reports@mail.example")
        intent.putExtra(Intent.EXTRA_EMAIL, array)
        val act = ownerWrapper.activity
        // The subject is the app_name string resource followed by " (Reporte)".
        intent.putExtra(Intent.EXTRA_SUBJECT, "${act.getString(string.app_name)} (Reporte)")
        intent.putExtra(Intent.EXTRA_TEXT, msg)
        // createChooser shows the picker on every send instead of using a default app.
        act.startActivity(
            Intent.createChooser(
                intent,
                "Enviar reporte"
            )
        )
    }
}
