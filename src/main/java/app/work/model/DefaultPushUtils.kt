package app.work.model

import androidx.media3.common.Metadata
import androidx.media3.decoder.DecoderInputBuffer
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.nio.ByteBuffer

/** PushUtils over plain reflection: instance fields, their getters and the constructor taking them. */
class DefaultPushUtils : PushUtils() {

  private fun instanceFields(paramClass: Class<*>): List<Field> =
    paramClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }

  override fun getFieldNames(paramClass: Class<*>): Array<String> =
    instanceFields(paramClass).map { it.name }.toTypedArray()

  // A concrete class, whose instances have fields to handle.
  override fun supportsClass(paramClass: Class<*>): Boolean =
    !paramClass.isPrimitive && !paramClass.isArray && !paramClass.isInterface &&
      !Modifier.isAbstract(paramClass.modifiers)

  // The remaining bytes of the buffer.
  override fun parseFromBuffer(paramInputBuffer: DecoderInputBuffer, paramByteBuffer: ByteBuffer): Metadata {
    val data = ByteArray(paramByteBuffer.remaining())
    paramByteBuffer.duplicate().get(data)
    return Metadata(data)
  }

  // The no-argument method named like the field, or its get/is getter, returning the field's type.
  override fun getAccessorMethod(paramClass: Class<*>?, paramField: Field?): Method? {
    if (paramClass == null || paramField == null) return null
    val suffix = paramField.name.replaceFirstChar { it.uppercaseChar() }
    for (name in listOf(paramField.name, "get$suffix", "is$suffix")) {
      val method = try {
        paramClass.getDeclaredMethod(name)
      } catch (e: NoSuchMethodException) {
        continue
      }
      if (method.returnType == paramField.type) return method
    }
    return null
  }

  // The constructor taking the instance fields in declaration order, else the no-argument one.
  override fun getConstructorFor(paramClass: Class<*>?): Constructor<*>? {
    if (paramClass == null) return null
    val types = instanceFields(paramClass).map { it.type }.toTypedArray()
    return try {
      paramClass.getDeclaredConstructor(*types)
    } catch (e: NoSuchMethodException) {
      try {
        paramClass.getDeclaredConstructor()
      } catch (e2: NoSuchMethodException) {
        null
      }
    }
  }
}
