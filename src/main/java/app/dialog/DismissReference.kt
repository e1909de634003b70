// FunctionReference is a Function<Any?> while this reference is a () -> Unit.
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package app.dialog

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class DismissReference(arity: Int, receiver: Any?) : FunctionReference(arity, receiver),
    () -> Unit {

    /**
     * The receiver must be a MaterialDialog, or this throws ClassCastException.
     */
    override fun invoke() = (receiver as MaterialDialog).dismiss()

    override val name: String
        get() = "dismiss"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(MaterialDialog::class.java)

    /**
     * JVM signature of a method with no arguments and a void return.
     */
    override fun getSignature() = "dismiss()V"
}
