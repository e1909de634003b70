package app.dialog

import androidx.appcompat.app.AppCompatActivity
import app.alert.AlertDialogBuilder
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DismissReferenceTest {
    @Test
    fun dismisses() {
        val dialog = AlertDialogBuilder(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        dialog.show()
        DismissReference(0, dialog).invoke()
        assertFalse(dialog.isShowing)
    }
}
