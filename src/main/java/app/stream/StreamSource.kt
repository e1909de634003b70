package app.stream

import androidx.lifecycle.Observer

/** LiveData observer that hands each value to action; kind names the caller (15: GridSetup). */
class StreamSource(private val action: (Int) -> Unit, private val kind: Int) : Observer<Int> {

    override fun onChanged(value: Int) = action(value)
}
