/*
 * Shows the chapters of one title in tabs. It reads id, name, image and type from the launching
 * Intent and asks ChaptersViewModel to load them. It fills a pager once a non-null result arrives,
 * and the result code set for the caller reflects which path ran.
 */
package com.syviro.king.ui.details.chapters

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import chapters.ChaptersPagerAdapter
import chapters.ChaptersViewModel
import databinding.ActivityChaptersBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ChaptersActivity : AppCompatActivity() {

    private val binding by lazy {
        ActivityChaptersBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<ChaptersViewModel>()

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves like Back.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolBar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("name")

        lifecycleScope.launch {
            // id and name are asserted non-null, so a launch without them throws, while type falls
            // back to 1.
            viewModel.loadChapters(
                intent.getStringExtra("id")!!,
                intent.getStringExtra("name")!!,
                intent.getStringExtra("image"),
                intent.getIntExtra("type", 1),
            ) {
                // This lambda is handed to loadChapters; it reports cancellation to the caller and
                // closes the screen.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }.collectLatest {
                // Null emissions are skipped, leaving the pager and tabs unchanged.
                if (it == null) return@collectLatest
                setResult(Activity.RESULT_OK)
                // Each new value replaces the adapter, and setupWithViewPager then rebuilds the
                // tabs from it.
                binding.pager.adapter = ChaptersPagerAdapter(supportFragmentManager, it)
                binding.tab.setupWithViewPager(binding.pager)
                binding.tab.visibility = View.VISIBLE
            }
        }
    }

}
