/*
 * Copies one channel into another on the caller's thread, then shows the outcome in a toast on the
 * main thread.
 */
package downloads

import android.widget.Toast
import androidx.fragment.app.Fragment
import java.nio.channels.FileChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Copies a downloaded file into the document the user picked, closes both and says how it went. */
class FileCopier(
    private val input: FileChannel,
    private val output: FileChannel,
    private val fragment: Fragment
) {
    suspend fun copy() {
        val message = try {
            // Copies from position 0 up to the input's size at the time of the call.
            input.transferTo(0, input.size(), output)
            "Archivo copiado"
        } catch (e: Exception) {
            e.printStackTrace()
            "Error al copiar el archivo"
        } finally {
            // Both channels are closed after success and after failure, so the caller must not
            // reuse them.
            input.close()
            output.close()
        }
        withContext(Dispatchers.Main) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
