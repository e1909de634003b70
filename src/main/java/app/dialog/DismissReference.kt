// FunctionReference is a Function<Any?> while this reference is a () -> Unit.
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package app.dialog

import app.alert.AlertDialogBuilder
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class DismissReference(arity: Int, receiver: Any?) : FunctionReference(arity, receiver),
    () -> Unit {

    /**
     * The receiver must be an AlertDialogBuilder, or this throws ClassCastException.
     */
    override fun invoke() = (receiver as AlertDialogBuilder).dismiss()

    override val name: String
        get() = "dismiss"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(AlertDialogBuilder::class.java)

    /**
     * JVM signature of a method with no arguments and a void return.
     */
    override fun getSignature() = "dismiss()V"
}
