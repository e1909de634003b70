/*
 * Hosts the app's navigation shell, with the toolbar, drawer and bottom bar all bound to one nav
 * controller, and a search view whose submitted queries are published through the activity-scoped
 * SearchViewModel. onCreate wires the menus and the drawer header, may start a migration, may
 * switch to MovedActivity on a remote-config value, and launches an update check and the consent
 * flow. Opening the search view moves from a top-level destination to its search destination.
 * Closing it clears the query and pops that navigation back off.
 */
package com.syviro.king

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.preference.PreferenceManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.auth.FirebaseAuth
import com.miguelcatalan.materialsearchview.MaterialSearchView
import databinding.ActivityMainBinding
import extensions.onItemClick
import app.migration.migrate
import app.main.IdCopyListener
import app.main.ConsentFormDismissListener
import app.main.MultiClickListener
import app.main.RemoteConfigHolder
import app.main.UpdateChecker
import nav.findNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MainActivity : AppCompatActivity(), MaterialSearchView.SearchViewListener, MaterialSearchView.OnQueryTextListener {
    /**
     * Holds the latest submitted query. onQueryTextSubmit sets it, and onSearchViewClosed resets
     * it to null.
     */
    class SearchViewModel : ViewModel() {
        val searchQuery = MutableLiveData<String>()
    }

    companion object {
        /**
         * Passed as the flags argument of Intent.parseUri, meaning the URI is parsed with no extra
         * parsing options.
         */
        const val NO_FLAGS = 0

        /**
         * Turns two callback-based consent APIs into sequential suspending steps by wrapping each
         * one in suspendCoroutine. It must run on the activity's main-thread scope because the
         * form is shown on the activity.
         */
        private suspend fun requestConsentAndShowForm(activity: MainActivity) {
            val consentInfo = UserMessagingPlatform.getConsentInformation(activity)
            // The success and error callbacks both resume with Unit, so a failed update does not
            // stop the flow. The check below then reads whatever status the consent information
            // currently reports.
            suspendCoroutine<Unit> { continuation ->
                consentInfo.requestConsentInfoUpdate(
                    activity,
                    ConsentRequestParameters.Builder().build(),
                    { continuation.resume(Unit) },
                    { continuation.resume(Unit) },
                )
            }
            Log.e(
                "GDPR",
                "On consent, status: ${consentInfo.consentStatus}, " +
                    "available: ${consentInfo.isConsentFormAvailable}",
            )
            // Continues only when a form is both required and available. For example, a status
            // other than REQUIRED, or a form that is not available, ends here without any dialog.
            if (
                consentInfo.consentStatus != ConsentInformation.ConsentStatus.REQUIRED ||
                !consentInfo.isConsentFormAvailable
            ) {
                return
            }

            // A load error resumes with null, so the safe call below then shows nothing.
            val form = suspendCoroutine<ConsentForm?> { continuation ->
                UserMessagingPlatform.loadConsentForm(
                    activity,
                    { continuation.resume(it) },
                    { continuation.resume(null) },
                )
            }
            form?.show(activity,
                ConsentFormDismissListener(consentInfo)
            )
        }
    }

    /**
     * Inflated on first access, which happens at setContentView in onCreate. onBackPressed and
     * onCreateOptionsMenu reuse that same instance.
     */
    private val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    /**
     * Assigned in onCreate before any navigation UI is bound. Reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private val viewModel: SearchViewModel by viewModels()

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(this)
        // At a top-level destination, the configuration lets navigateUp open the drawer. Elsewhere
        // it pops the back stack. The superclass is asked only when neither applies.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    // Follows the action that belongs to the current top-level destination.
    override fun onSearchViewShown() {
        val navController = findNavController(this)
        // With no current destination there is nothing to navigate away from.
        val current = navController.currentDestination ?: return
        // For example, from movies_top_level_fragment the search opens through
        // action_movies_to_search. Any other destination, search included, returns without
        // navigating, although the search view itself still opens.
        val targetId = when (current.id) {
            R.id.last_check_top_level_fragment -> R.id.action_last_check_to_search
            R.id.movies_top_level_fragment -> R.id.action_movies_to_search
            R.id.tvshows_top_level_fragment -> R.id.action_tvshows_to_search
            R.id.cartoons_top_level_fragment -> R.id.action_cartoons_to_search
            else -> return
        }
        navController.navigate(targetId, null)
    }

    override fun onBackPressed() {
        // While the search view is open, Back closes it. The activity's default Back
        // handling runs only otherwise.
        if (binding.appBarMain.searchView.isSearchOpen) {
            binding.appBarMain.searchView.closeSearch()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setSupportActionBar(binding.appBarMain.toolbar)

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer)
        val navView = findViewById<NavigationView>(R.id.nav_view)
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        val navController = findNavController(this)
        // These four destinations are top-level, so they show the drawer icon instead of an Up
        // arrow. They are also the only destinations onSearchViewShown() can leave for search.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.movies_top_level_fragment,
                R.id.cartoons_top_level_fragment,
                R.id.tvshows_top_level_fragment,
                R.id.last_check_top_level_fragment,
            ),
            drawerLayout,
        )
        // The action bar, bottom bar and drawer all share one controller. A menu item whose id
        // matches a destination id navigates there and stays highlighted in both menus.
        setupActionBarWithNavController(navController, appBarConfiguration)
        bottomNav.setupWithNavController(navController)
        navView.setupWithNavController(navController)

        val menu = navView.getMenu()
        // Re-applies the item's current visibility.
        val favoritesItem = menu.findItem(R.id.favorites_container_fragment)
        favoritesItem.isVisible = favoritesItem.isVisible
        // The two social links close the drawer before leaving the app. The club entry leaves it
        // open.
        menu.onItemClick(R.id.send_mail) {
            drawerLayout.closeDrawers()
            val intent = Intent(
                Intent.ACTION_VIEW,
                "http://t.me/ExampleChannel".toUri(),
            )
            startActivity(intent)
        }

        menu.onItemClick(R.id.follow_fb) {
            drawerLayout.closeDrawers()
            val intent = Intent(
                Intent.ACTION_VIEW,
                "https://www.facebook.com/ExamplePage".toUri(),
            )
            startActivity(intent)
        }

        menu.onItemClick(R.id.open_movie_club) {
            val intent = Intent.parseUri("http://club.example", NO_FLAGS)
            startActivity(intent)
        }

        menu.onItemClick(R.id.logout) {
            // Binding the dialog to this activity's lifecycle ties its dismissal to the activity.
            // Confirming signs the user out of Firebase and finishes the activity, while Cancel
            // only closes the dialog.
            MaterialDialog(this, ModalDialog).run {
                lifecycleOwner(this@MainActivity)
                message(text = "¿Desea cerrar sesión?")
                positiveButton(text = "Confirmar") {
                    FirebaseAuth.getInstance().signOut()
                    finish()
                }
                negativeButton(text = "Cancelar")
                show()
            }
        }

        // This activity is both listeners, so submits, text changes, showing and closing all reach
        // the overrides here.
        val searchView: MaterialSearchView = binding.appBarMain.searchView
        searchView.setHint("Buscar...")
        searchView.setOnQueryTextListener(this)
        searchView.setOnSearchViewListener(this)

        val firebaseUser = FirebaseAuth.getInstance().currentUser
        // The header is filled only for a signed-in user. The name falls back to the email when
        // displayName is null, and a failed photo load shows the launcher icon instead.
        if (firebaseUser != null) {
            val imageView = navView.getHeaderView(0).findViewById<ImageView>(R.id.nav_header_image)
            Glide.with(this)
                .load(firebaseUser.photoUrl)
                .error(R.mipmap.ic_launcher)
                .into(imageView)
            val text = navView.getHeaderView(0).findViewById<TextView>(R.id.txt_nav_header_user)
            text.text = firebaseUser.displayName ?: firebaseUser.email
            // The migration starts only while the "first_migrate" preference is missing or false.
            // GlobalScope keeps it running even if this activity is destroyed.
            if (FirebaseAuth.getInstance().currentUser != null &&
                !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_migrate", false)
            ) {
                GlobalScope.launch {
                    migrate(this@MainActivity)
                }
            }
        }
        val copiaId = findViewById<TextView>(R.id.txt_version)
        copiaId.text = "Versión 1.0.19"
        copiaId.setOnLongClickListener(IdCopyListener(this))

        val logo = navView.getHeaderView(0).findViewById<ImageView>(R.id.nav_header_image)
        logo.setOnClickListener(MultiClickListener(this, MultiClickListener.KIND_ID_COPY))
        // Any non-empty value finishes this activity and opens MovedActivity. onCreate keeps
        // running after finish(), so the launches below are still made, but they belong to
        // lifecycleScope and are cancelled once this activity is destroyed.
        if (RemoteConfigHolder.remoteConfig.getString("kill_switch_king_hydra").isNotEmpty()) {
            finish()
            startActivity(Intent(this, MovedActivity::class.java))
        }

        // The check runs on the IO dispatcher and is cancelled together with the activity's
        // lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO) {
            UpdateChecker(this, this@MainActivity).check()
        }

        // Runs on lifecycleScope's main dispatcher, which the consent form needs in order to show
        // on the activity.
        lifecycleScope.launch {
            requestConsentAndShowForm(this@MainActivity)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // Hands the toolbar's search item to the search view so that it handles that item, which
        // leads to onSearchViewShown when the view opens.
        binding.appBarMain.searchView.setMenuItem(menu.findItem(R.id.action_search))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "¡Prueba esta app!\n" +
                        "http://share.example/",
                )
                startActivity(Intent.createChooser(shareIntent, "Compartir"))
            }

            R.id.action_settings -> startActivity(
                Intent(
                    this,
                    SettingsActivity::class.java,
                ),
            )

            // Tries the store app's market scheme first. If no activity handles it, the same
            // package's store web page opens instead.
            R.id.action_rate -> {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "market://details?id=com.syviro.king".toUri(),
                        ),
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            "https://play.google.com/store/apps/details?id=com.syviro.king".toUri(),
                        ),
                    )
                }
            }
        }
        // Every branch, handled or not, still returns the superclass result, so items are not
        // reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A null query is stored as null, the same value onSearchViewClosed uses for "no search".
        viewModel.searchQuery.value = query
        // Handled: the search view stays open over the results.
        return true
    }

    /**
     * Returning false leaves typing to the search view's default handling. Nothing is published
     * until the query is submitted.
     */
    override fun onQueryTextChange(newText: String?): Boolean = false

    override fun onSearchViewClosed() {
        // The query is cleared before popping, so observers see null before the search destination
        // is removed.
        viewModel.searchQuery.value = null
        // Reverses the navigate made in onSearchViewShown.
        findNavController(this).popBackStack()
    }
}
