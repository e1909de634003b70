/*
 * Checks that invoking DismissReference, built with 0 and a showing dialog, closes that dialog.
 */
package app.dialog

import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DismissReferenceTest {
    @Test
    fun dismisses() {
        // A MaterialDialog needs an activity context, so a real AppCompat activity is built for
        // it.
        val dialog = MaterialDialog(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        dialog.show()
        DismissReference(0, dialog).invoke()
        assertFalse(dialog.isShowing)
    }
}
