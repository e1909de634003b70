/*
 * Forwards each card size that a LiveData emits straight to the given action, unchanged.
 */
package app.stream

import androidx.lifecycle.Observer

/** Card size observer that hands each value to action; kind names the caller (15: GridSetup). */
class CardSizeObserver(private val action: (Int) -> Unit, private val kind: Int) : Observer<Int> {

    override fun onChanged(value: Int) = action(value)
}
