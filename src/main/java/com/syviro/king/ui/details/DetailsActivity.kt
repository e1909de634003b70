/*
 * Shows the details screen for one catalog item. It resolves the item link from a deep link or the
 * "link" extra, loads the details through DetailsViewModel, and fills in the poster, backdrop,
 * title and tabbed pager. Once the details arrive, it looks up the item's source JSON in Firebase
 * Storage and shows the FAB, whose clicks go to MultiClickListener. The options menu reflects
 * whether the link is stored in FavoritesRepository and offers add, remove and share. The "image"
 * extra acts as shared state: onCreate may fill it from the details, and the favorite and share
 * actions read it back.
 */
package com.syviro.king.ui.details

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.Firebase
import com.google.firebase.storage.storage
import com.syviro.king.R
import com.syviro.king.database.DB
import databinding.DetailsBinding
import ext.htmlDecode
import app.util.ImageUrlHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.SnackbarActionListener
import app.details.loader.DetailsCompleteListener
import app.details.loader.DetailsPagerAdapter
import app.details.loader.DetailsViewModel
import app.main.AdManager
import app.main.MultiClickListener
import app.media.FavoriteItem
import app.migration.FavoritesRepository
import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.net.URLEncoder

class DetailsActivity : AppCompatActivity() {

    /**
     * Lazy, so the first access inflates the layout; onCreate touches it before setContentView,
     * and every other member reads views through it.
     */
    val binding: DetailsBinding by lazy {
        DetailsBinding.inflate(layoutInflater)
    }

    val viewModel: DetailsViewModel by viewModels()

    /**
     * An explicit "type" extra wins. Without it, a link containing "tv" gives 1 and any other link
     * gives 0, so "a/tv/55" gives 1. The value picks the FAB icon, the storage folder and the
     * favorite's kind.
     */
    val sourceType: Int by lazy {
        intent.getIntExtra("type", linkUrl?.let { if (it.contains("tv")) 1 else 0 } ?: 0)
    }

    /**
     * A deep link carries the item link URL-encoded after "?data=". If that marker is missing,
     * substringAfter returns the whole data string, which is then decoded. Without intent data,
     * the "link" extra is used, or null when it is absent.
     */
    val linkUrl: String? by lazy {
        if (intent.data != null) {
            intent.dataString?.let { dataString ->
                val encoded = dataString.substringAfter("?data=")
                URLDecoder.decode(encoded, "UTF-8")
            }
        } else {
            intent.getStringExtra("link")
        }
    }

    /**
     * Takes the first slash followed by digits, so "a/tv/123-name/4" gives "123". It is null when
     * the link is null or has no such run.
     */
    val itemId: String? by lazy {
        "/(\\d+)".toRegex().find(linkUrl ?: "")?.destructured?.component1()
    }

    /**
     * Stays null until the coroutine in onCreateOptionsMenu finishes its lookup.
     */
    var isFavorite: Boolean? = null
    var itemTitle: String = ""

    companion object {
        // Unwraps transition layers down to the final bitmap drawable
        fun toBitmapDrawable(drawable: Drawable?): BitmapDrawable {
            // Recursing into the last layer unwraps nested transitions. Any other drawable type,
            // or null, fails the final cast and throws.
            return when (drawable) {
                is TransitionDrawable -> toBitmapDrawable(drawable.getDrawable(drawable.numberOfLayers - 1))
                is BitmapDrawable -> drawable
                else -> drawable as BitmapDrawable
            }
        }
    }

    /** Shows a message over the details (the target of SnackbarFunction kind 0). */
    fun showSnackbar(message: String, duration: Int): Snackbar =
        Snackbar.make(binding.container, message, duration).apply { show() }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Type 0 maps to SourcesM, 1 to SourcesT and anything else to SourcesN, so item 123 of type 1
     * resolves to SourcesT/123.json. The completed task, whether it succeeded or failed, goes to
     * DetailsCompleteListener with the same type.
     */
    fun loadSource(typePage: Int) {
        val path = when (typePage) {
            0 -> "SourcesM"
            1 -> "SourcesT"
            else -> "SourcesN"
        }
        val storageRef = Firebase.storage.reference.child("$path/$itemId.json")
        storageRef.downloadUrl
            .addOnCompleteListener(DetailsCompleteListener(typePage, this@DetailsActivity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = binding.root

        setContentView(view)

        DB.initialize(this)

        AdManager.loadInterstitial(this)

        // The FAB stays hidden until details arrive and its click listener is attached.
        binding.fab.hide()

        binding.fab.setImageResource(
            if (sourceType == 0) R.drawable.ic_fab_movie else R.drawable.ic_fab_series)

        // Load cover image
        val coverUrl = intent.getStringExtra("image")
        // A poster passed in by the caller shows at once; otherwise the collector below fills it
        // from the details.
        if (!coverUrl.isNullOrBlank()) {
            Glide.with(this)
                .load(coverUrl?.let { ImageUrlHelper.toImageUrl(it) })
                .into(binding.poster)
        }

        setSupportActionBar(binding.toolbar)

        supportActionBar?.title = " "
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter = DetailsPagerAdapter(supportFragmentManager)
        binding.pager.adapter = adapter
        binding.tabs.setupWithViewPager(binding.pager)

        // Starts the load; results arrive through itemDetailsFlow, and null emissions are skipped.
        viewModel.loadDetails(link = linkUrl)
        lifecycleScope.launch {
            viewModel.itemDetailsFlow.collect { details ->
                if (details == null) return@collect
                // Marks that details are present; onCreateOptionsMenu only builds the menu once
                // this is true.
                viewModel.isLoading = true

                // A failure here is only logged, so the backdrop, title and FAB below still get
                // set.
                try {
                    if (intent.getStringExtra("image").isNullOrBlank()) {
                        if (details.imageSrc.isNotBlank()) {
                            // Writing the decoded source back into the intent lets the favorite
                            // and share actions see a poster URL.
                            intent.putExtra("image", details.imageSrc.htmlDecode())
                            Glide.with(this@DetailsActivity)
                                .load(ImageUrlHelper.toImageUrl(details.imageSrc.htmlDecode()))
                                .into(binding.poster)
                        } else binding.poster.setImageResource(R.drawable.ic_poster_placeholder)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Cover backdrop
                Glide.with(this@DetailsActivity)
                    .load(ImageUrlHelper.toImageUrl(details.imageCover))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.coverBackdrop)

                itemTitle = details.name
                binding.titleText.text = itemTitle

                // Runs only after details exist, so the source lookup and the FAB follow the title
                // being shown.
                loadSource(sourceType)
                // FAB
                binding.fab.setOnClickListener(MultiClickListener(this@DetailsActivity, 1))
                binding.fab.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is handled, and only on cancel. The FAB is disabled and an
        // indefinite snackbar is shown, with SnackbarActionListener registered as its callback.
        if (requestCode == 6698) {
            if (resultCode == RESULT_CANCELED) {
                binding.fab.isEnabled = false
                val snackbar = Snackbar.make(binding.fab, "Contenido no agregado", Snackbar.LENGTH_INDEFINITE)
                snackbar.addCallback(SnackbarActionListener(this, 1))
                snackbar.show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Before details arrive, nothing is inflated and the menu stays empty.
        if (viewModel.isLoading) {
            lifecycleScope.launch (Dispatchers.Main) {
                // The lookup runs inside a coroutine, so the menu is inflated after this method
                // has already returned.
                val inFavorites = FavoritesRepository.isFavorite(linkUrl!!)
                isFavorite = inFavorites
                if (inFavorites) {
                    menuInflater.inflate(R.menu.menu_details_remove, menu)
                } else {
                    menuInflater.inflate(R.menu.menu_details_add, menu)
                }
                // The add item is shown only when the lookup returned false; a null state also
                // hides it.
                menu.findItem(R.id.add_favorite)?.isVisible = isFavorite == false
            }
        }
        // Returns straight away with the superclass result; the menu items appear later from the
        // coroutine.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The !! on linkUrl throws if it is missing; with no "image" extra the poster is "".
        // invalidateOptionsMenu then rebuilds the menu to match the new favorite state.
        lifecycleScope.launch {
            val favItem = FavoriteItem(
                linkUrl!!,
                intent.getStringExtra("image").orEmpty(),
                sourceType,
                itemTitle
            )

            when (item.itemId) {
                R.id.add_favorite -> FavoritesRepository.add(favItem)
                R.id.remove_favorite -> FavoritesRepository.remove(favItem)
                R.id.share_favorite -> {
                    // The poster is compressed and written to a file, so this part runs on the IO
                    // dispatcher.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            // The link is URL-encoded so that the "?data=" deep link parsing in
                            // linkUrl can decode it back.
                            val shareLink = "http://app.example/share?data=" + URLEncoder.encode(linkUrl, "UTF-8")
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/png"
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.putExtra(Intent.EXTRA_SUBJECT, itemTitle)
                            intent.putExtra(Intent.EXTRA_TEXT, shareLink)
                            // A poster is attached only when an "image" URL is known; the drawable
                            // then in the poster view is unwrapped to a bitmap.
                            if (!this@DetailsActivity.intent.getStringExtra("image").isNullOrEmpty()) {
                                val drawable: Drawable = binding.poster.drawable
                                val bitmap = toBitmapDrawable(drawable)
                                // A new temp file in cacheDir is used for each share, and the PNG
                                // is written at quality 100.
                                val coverFile = File.createTempFile(
                                    "cover_",
                                    ".png",
                                    cacheDir
                                )
                                FileOutputStream(coverFile).use {
                                    bitmap.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                                }
                                // The authority string must match a FileProvider declared for the
                                // app, or getUriForFile throws; any exception here is caught and
                                // only logged.
                                val contentUri = FileProvider.getUriForFile(
                                    this@DetailsActivity, "com.syviro.king.fileprovider", coverFile)
                                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                            }
                            this@DetailsActivity.startActivity(Intent.createChooser(intent, "Compartir"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Rebuilding the menu after add or remove makes onCreateOptionsMenu run the favorite
            // lookup again.
            invalidateOptionsMenu()
        }

        // Returns immediately; the chosen action finishes asynchronously in the coroutine above.
        return super.onOptionsItemSelected(item)
    }
}
