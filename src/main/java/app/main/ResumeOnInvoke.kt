/*
 * Adapts a continuation to a plain function, so calling it resumes the waiting coroutine with
 * true.
 */
package app.main

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// resume coroutine ที่รออยู่ด้วยค่า true
class ResumeOnInvoke(private val continuation: Continuation<Boolean>) : () -> Unit {

    override fun invoke() {
        continuation.resume(true)
    }
}
