package security

import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class RootDetectorTest {
  // ro.secure is 1 in the getprop stand-in's build.prop, so the last digit is 0; the su digits are the machine's.
  @Test fun securityFlagsFollowBuildTagsAndRoSecure() {
    ShadowBuild.setTags("test-keys")
    assertTrue(RootDetector.getSecurityFlags().matches(Regex("[01]1[01]0")))
    ShadowBuild.setTags("release-keys")
    assertTrue(RootDetector.getSecurityFlags().matches(Regex("[01]0[01]0")))
  }

  @Test fun fridaIsSeenOnlyWhileRunning() {
    assertFalse(RootDetector.isFridaRunning())
    val exe = File.createTempFile("frida", "").apply { File("/bin/sleep").copyTo(this, true); setExecutable(true) }
    val p = ProcessBuilder(exe.path, "9").start()
    try { assertTrue(RootDetector.isFridaRunning()) } finally { p.destroy(); exe.delete() }
  }
}
