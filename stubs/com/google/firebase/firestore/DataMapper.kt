// Part of the Cloud Firestore stand-in (not served here): turns maps, lists and Java-bean objects
// (public getters, setters and a no-argument constructor, as Firestore wants) into JSON and back.
package com.google.firebase.firestore

import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal object DataMapper {
    fun toJson(data: Any): JSONObject = encode(data) as? JSONObject
        ?: throw IllegalArgumentException("Not an object: $data")

    private fun encode(value: Any?): Any = when (value) {
        null -> JSONObject.NULL
        is String, is Boolean, is Number -> value
        is Enum<*> -> value.name
        is Map<*, *> -> JSONObject().apply { value.forEach { (k, v) -> put(k.toString(), encode(v)) } }
        is Iterable<*> -> JSONArray().apply { value.forEach { put(encode(it)) } }
        else -> JSONObject().apply {
            // Only getters are read, where Firestore also writes public fields and skips members
            // marked with its Exclude annotation.
            value.javaClass.methods.filter(::isGetter).forEach { put(nameOf(it), encode(it.invoke(value))) }
        }
    }

    /** JSON as plain values; whole numbers come back as Long, as Firestore gives them. */
    fun plain(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        is Int -> value.toLong()
        else -> value
    }

    fun <T> toObject(json: JSONObject, type: Class<T>): T = type.cast(decode(json, type))

    private fun decode(value: Any?, type: Type): Any? {
        if (value == null || value == JSONObject.NULL) return null
        val cls = (if (type is ParameterizedType) type.rawType else type) as Class<*>
        return when {
            // Any value is read as its text, so a stored 5 gives "5", where Firestore throws when
            // a non-string is read into a String.
            cls == String::class.java -> value.toString()
            // Out-of-range numbers wrap (3000000000 gives -1294967296), where Firestore throws for
            // values outside the 32-bit range.
            cls == Int::class.java || cls == Int::class.javaObjectType -> (value as Number).toInt()
            cls == Long::class.java || cls == Long::class.javaObjectType -> (value as Number).toLong()
            cls == Double::class.java || cls == Double::class.javaObjectType -> (value as Number).toDouble()
            cls == Float::class.java || cls == Float::class.javaObjectType -> (value as Number).toFloat()
            cls == Boolean::class.java || cls == Boolean::class.javaObjectType -> value as Boolean
            cls.isEnum -> cls.enumConstants.first { (it as Enum<*>).name == value }
            value is JSONArray && List::class.java.isAssignableFrom(cls) -> {
                val item = (type as? ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java
                (0 until value.length()).map { decode(value.get(it), item) }
            }
            value is JSONObject && !Map::class.java.isAssignableFrom(cls) && cls != Any::class.java -> {
                val obj = cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
                cls.methods.filter(::isSetter).forEach { setter ->
                    val name = nameOf(setter)
                    if (value.has(name)) setter.invoke(obj, decode(value.get(name), setter.genericParameterTypes[0]))
                }
                obj
            }
            else -> plain(value)
        }
    }

    private fun isGetter(m: Method) = m.parameterCount == 0 && !Modifier.isStatic(m.modifiers) &&
        m.declaringClass != Any::class.java &&
        ((m.name.startsWith("get") && m.name.length > 3) ||
            (m.name.startsWith("is") && m.name.length > 2 && m.returnType == Boolean::class.java))

    private fun isSetter(m: Method) = m.parameterCount == 1 && !Modifier.isStatic(m.modifiers) &&
        m.name.startsWith("set") && m.name.length > 3

    /** The PropertyName of the accessor or of the field of that name, else the bean name. */
    private fun nameOf(m: Method): String {
        val bean = m.name.removePrefix(if (m.name.startsWith("is")) "is" else m.name.take(3))
            .replaceFirstChar { it.lowercase() }
        val field = generateSequence<Class<*>>(m.declaringClass) { it.superclass }
            .firstNotNullOfOrNull { c -> c.declaredFields.firstOrNull { it.name == bean } }
        return (m.getAnnotation(PropertyName::class.java) ?: field?.getAnnotation(PropertyName::class.java))?.value
            ?: bean
    }
}
