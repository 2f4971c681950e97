package security

import java.io.File
import java.io.IOException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RootDetectorTest {
  // This machine has no getprop, so the ro.secure step throws and no flags are returned.
  @Test fun securityFlagsThrowWithoutGetprop() {
    assertThrows(IOException::class.java) { RootDetector.getSecurityFlags() }
  }

  @Test fun fridaIsSeenOnlyWhileRunning() {
    assertFalse(RootDetector.isFridaRunning())
    val exe = File.createTempFile("frida", "").apply { File("/bin/sleep").copyTo(this, true); setExecutable(true) }
    val p = ProcessBuilder(exe.path, "9").start()
    try { assertTrue(RootDetector.isFridaRunning()) } finally { p.destroy(); exe.delete() }
  }
}
