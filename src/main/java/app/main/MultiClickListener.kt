/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 copies the signed-in user's uid from
 * MainActivity. Any other kind handles a click on DetailsActivity: it logs an analytics event,
 * then loads sources, offers cached ones, or opens ChaptersActivity. activity is cast to the type
 * its branch needs, so it must match kind.
 */
package app.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsProvider
import app.details.loader.showSourceChooser
import app.details.loader.LinkLoader
import app.details.loader.SnackbarFunction
import app.helpers.AppHelpers
import app.ui.FragmentHost
import com.syviro.king.MainActivity
import com.syviro.king.ui.details.DetailsActivity
import com.syviro.king.ui.details.chapters.ChaptersActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiClickListener(
    private val activity: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            KIND_ID_COPY -> {
                val mainActivity = activity as MainActivity
                val clipboard = ContextCompat.getSystemService(
                    mainActivity,
                    ClipboardManager::class.java
                )
                // The clip label is the package name followed by ":uid". If no user is signed in,
                // the text "empty" is copied.
                clipboard?.setPrimaryClip(
                    ClipData.newPlainText(
                        mainActivity.getPackageName() + ":uid",
                        AppHelpers.getAuthInstance().currentUser?.uid ?: "empty"
                    )
                )
            }
            else -> {
                val detailsActivity = activity as DetailsActivity
                // sourceType 0 logs click_pelicula and loads or offers sources; any other value
                // logs click_serie and opens ChaptersActivity.
                if (detailsActivity.sourceType == 0) {
                    val analytics = AnalyticsProvider.getAnalytics()
                    val params = Bundle()
                    // The event falls back to N/A for a null itemId, but the chapters intent below
                    // passes itemId unchanged.
                    params.putString(
                        "id",
                        detailsActivity.itemId ?: "N/A"
                    )
                    params.putString("nombre", detailsActivity.itemTitle)
                    params.putString("app", detailsActivity.packageName)
                    analytics.logEvent("click_pelicula", params)

                    // When no sources are stored yet, LinkLoader runs in the activity's lifecycle
                    // scope on the main dispatcher, so it is cancelled if the activity is
                    // destroyed.
                    if (detailsActivity.viewModel.sources == null) {
                        detailsActivity.lifecycleScope.launch(Dispatchers.Main) {
                            LinkLoader(detailsActivity).load()
                        }
                    } else {
                        // Sources already on the view model go straight to the chooser without
                        // loading again.
                        showSourceChooser(
                            FragmentHost(detailsActivity),
                            SnackbarFunction(detailsActivity, 0),
                            detailsActivity.viewModel.sources!!
                        )
                    }
                } else {
                    val analytics = AnalyticsProvider.getAnalytics()
                    val params = Bundle()
                    params.putString(
                        "id",
                        detailsActivity.itemId ?: "N/A"
                    )
                    params.putString("nombre", detailsActivity.itemTitle)
                    params.putString("app", detailsActivity.packageName)
                    analytics.logEvent("click_serie", params)
                    val intent = Intent(detailsActivity, ChaptersActivity::class.java)
                    intent.putExtra("id", detailsActivity.itemId)
                    intent.putExtra("type", detailsActivity.sourceType)
                    intent.putExtra("name", detailsActivity.itemTitle)
                    // The image extra comes from this activity's own intent with its size segment
                    // rewritten. For example, /w300_and_h450_bestv2/x.jpg becomes
                    // /w600_and_h900_bestv2/x.jpg. A missing extra passes null.
                    intent.putExtra(
                        "image",
                        detailsActivity.getIntent().getStringExtra("image")?.replace(Regex("w\\d+_and_h\\d+_\\w+"), "w600_and_h900_bestv2")
                    )
                    // The reply comes back to DetailsActivity's onActivityResult under request
                    // code 6698.
                    detailsActivity.startActivityForResult(intent, 6698)
                }
            }
        }
    }

    companion object {
        /**
         * Only 0 has a name here; every other value selects the details branch.
         */
        val KIND_ID_COPY = 0
    }
}
