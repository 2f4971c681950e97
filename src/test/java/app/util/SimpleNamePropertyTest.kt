/*
 * Checks that SimpleNameProperty.get returns the simple class name of its receiver, here
 * StringBuilder, whatever owner class is passed.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SimpleNamePropertyTest {
  @Test fun getGivesReceiversSimpleClassName() {
    val property = SimpleNameProperty(StringBuilder("x"), Any::class.java, "simpleName", "getSimpleName()Ljava/lang/String;", 0)
    assertEquals("StringBuilder", property.get())
  }
}
