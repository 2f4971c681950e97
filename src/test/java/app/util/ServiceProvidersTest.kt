/*
 * Verifies that the static provider list holds exactly one entry, a SourceVerifier.
 */
package app.util

import app.verify.SourceVerifier
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceProvidersTest {
  @Test fun holdsOneSourceVerifier() {
    assertTrue(ServiceProviders.providers.single() is SourceVerifier)
  }
}
