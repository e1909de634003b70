@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.evtanor

import com.araujo.jordan.evtanor.view.InvisibleActivity

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ActivityContinuationT(
    val activity: InvisibleActivity,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resume, so awaitPermissionResult continues from the saved label instead of starting
        // again.
        label = label or Int.MIN_VALUE
        return activity::awaitPermissionResult.startCoroutineUninterceptedOrReturn(this as Continuation<List<String>>)
    }
}
