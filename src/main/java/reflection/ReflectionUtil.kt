package reflection

import java.lang.reflect.Constructor

object ReflectionUtil {
    /** The declaring class's name and the parameter types, e.g. "a.B(int, java.lang.String)". */
    @JvmStatic
    fun describe(constructor: Constructor<*>): String =
        constructor.declaringClass.name + constructor.parameterTypes.joinToString(", ", "(", ")") { it.typeName }
}
