/*
 * Lets whatever runs a task record the thread executing it: bindToThread stores the thread in the
 * public field, which stays null until that call.
 */
package adtask

/**
 * A task that remembers the thread running it.
 */
abstract class ThreadBoundTask {
    /** The thread running the task, once bound. */
    @JvmField
    var thread: Thread? = null

    /** Runs the task. */
    abstract fun execute()

    companion object {
        /** Binds the task to the thread that is about to run it. */
        @JvmStatic
        fun bindToThread(task: ThreadBoundTask, thread: Thread) {
            task.thread = thread
        }
    }
}
