@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.evtanor

import com.araujo.jordan.evtanor.view.InvisibleActivity

import holder.StateHolder

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ActivityContinuationS(
    val activity: InvisibleActivity,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label = 0
    var activityRef: InvisibleActivity? = null
    var stateHolder: StateHolder? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resume: askPermissions has answered, so its result goes on to the
        // completion instead of starting the call again.
        if (label and Int.MIN_VALUE != 0) return result.getOrThrow()
        label = label or Int.MIN_VALUE
        return activity::askPermissions.startCoroutineUninterceptedOrReturn(this as Continuation<List<String>>)
    }
}
