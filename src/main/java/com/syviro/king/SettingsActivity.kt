/*
 * Hosts the preference screen from R.xml.preferences in the activity's content area.
 */
package com.syviro.king

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.main.CardSizePrefs

/** Edits card_size (dp) and use_rec_player. */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after a recreation the FragmentManager restores the fragment,
        // and replacing it again would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsFragment())
                .commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences, rootKey)
            // Saved through CardSizePrefs too, so that the grids rebuild with the new size.
            findPreference<Preference>("card_size")?.setOnPreferenceChangeListener { _, value ->
                CardSizePrefs.saveCardSize(requireContext(), value as Int)
                // Returning true lets the preference store the value as well, after CardSizePrefs
                // has saved it.
                true
            }
        }
    }
}
