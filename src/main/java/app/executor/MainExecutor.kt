/*
 * Executor that starts each Runnable in a new GlobalScope coroutine on Dispatchers.Main, so
 * Retrofit callbacks run there.
 */
package app.executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.Executor

class MainExecutor : Executor {
    override fun execute(r: Runnable) {
        GlobalScope.launch(Dispatchers.Main) {
            r.run()
        }
    }
}
