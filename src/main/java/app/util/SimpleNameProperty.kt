/*
 * A property reference whose get returns the simple name of the receiver's runtime class.
 * computeReflected passes reflection lookup to Reflection.property0.
 */
package app.util

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KCallable

class SimpleNameProperty(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference0(receiver, owner, name, signature, flags) {
    override fun computeReflected(): KCallable<*> {
        return Reflection.property0(this)
    }

    override fun get(): Any {
        return receiver.javaClass.simpleName
    }
}
