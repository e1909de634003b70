/*
 * Zero-argument function object that builds a new FavoritesRepository on each call; instance is
 * one shared copy.
 */
package app.executor

import app.migration.FavoritesRepository
import kotlin.jvm.internal.Lambda

class ClientFactoryLambda(arity: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? = FavoritesRepository()

    companion object {
        val instance = ClientFactoryLambda(0)
    }
}
