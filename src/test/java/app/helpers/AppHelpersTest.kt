/*
 * Checks three AppHelpers helpers: query parsing that unwraps a percent-encoded nested link, the
 * guard for positive numbers, and a single-choice list that can be filled into the same dialog
 * more than once.
 */
package app.helpers

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppHelpersTest {
    @Test
    fun parseQueryParamsFollowsANestedLink() {
        // The inner link is encoded so its own "?" and "&" stay inside the link parameter. The
        // expected map holds the nested link's parameters merged with the outer "b", and no "link"
        // key.
        val link = Uri.encode("https://k.app/x?mode=signIn&oobCode=c")
        val params = AppHelpers.parseQueryParams(Uri.parse("https://k.app/?link=$link&b=2"))
        assertEquals(mapOf("mode" to "signIn", "oobCode" to "c", "b" to "2"), params)
    }

    @Test(expected = IllegalArgumentException::class)
    fun requirePositiveRejectsZero() = AppHelpers.requirePositive(0, "count")

    @Test
    fun showSingleChoiceListFillsThenUpdatesTheList() {
        val dialog = MaterialDialog(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        AppHelpers.showSingleChoiceList(dialog, arrayListOf("a", "b"), null)
        // No item is chosen yet (the selection is null), so the positive button starts disabled.
        assertFalse(dialog.getActionButton(WhichButton.POSITIVE).isEnabled)
        assertEquals(2, dialog.getListAdapter()?.itemCount)
        // A second call on the same dialog replaces its list rather than adding to it: two items
        // become one.
        AppHelpers.showSingleChoiceList(dialog, arrayListOf("c"), null)
        assertEquals(1, dialog.getListAdapter()?.itemCount)
    }
}
