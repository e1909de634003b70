/*
 * Same as MainExecutor: every Runnable runs in a fresh GlobalScope coroutine on the main
 * dispatcher, in no narrower scope.
 */
package app.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

class ScopedMainExecutor : Executor {
    override fun execute(r: Runnable) {
        GlobalScope.launch(Dispatchers.Main) {
            r.run()
        }
    }
}
