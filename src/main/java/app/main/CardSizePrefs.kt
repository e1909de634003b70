package app.main

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import kotlin.random.Random

object CardSizePrefs {
    val cardSizeLive: MutableLiveData<Int> = MutableLiveData(0)

    fun saveCardSize(context: Context, size: Int) {
        // apply() writes asynchronously and does not block the caller.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(
            "card_size", size
        ).apply()
        // notify observers with a new random value so they pick up the change
        cardSizeLive.value = Random.nextInt()
    }
}
