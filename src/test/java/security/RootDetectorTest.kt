package security

import java.io.IOException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RootDetectorTest {
  // This machine has no getprop, so the ro.secure step throws and no flags are returned.
  @Test fun securityFlagsThrowWithoutGetprop() {
    assertThrows(IOException::class.java) { RootDetector.getSecurityFlags() }
  }

  @Test fun fridaIsNotRunning() {
    assertFalse(RootDetector.isFridaRunning())
  }
}
