/*
 * Drives PushUtils with plain intents on a real activity. Results are read from the shadow's
 * started activities, the static G0_2 and D0_2 fields and a fresh Insider instance. The extras
 * present decide the path: in-app, external or internal links, URL schemes, interactive button
 * JSON, or campaign logging. Several paths remove the extra they consumed from the intent.
 */
package app.work.model

import android.app.Activity
import android.content.Intent
import com.useinsider.insider.D0_2
import com.useinsider.insider.G0_2
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderInappActivity
import com.useinsider.insider.f0_2
import com.useinsider.insider.o_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushUtilsIntentTest {
  private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  /**
   * A new instance is installed as the static Instance for each test, so exception and log counts
   * start at zero.
   */
  private val insider = Insider().also { Insider.Instance = it }
  /**
   * Pops the next recorded launch, or null if nothing was started.
   */
  private fun started() = shadowOf(activity).nextStartedActivityForResult
  /**
   * Every extra is a string; campaign numbers are parsed later.
   */
  private fun push(vararg extras: Pair<String, String>) = Intent().apply { extras.forEach { putExtra(it.first, it.second) } }

  @Test fun inAppExtrasWinAndPlainIntentsOnlyReachG() {
    val intent = push("push_inapp" to "1", "ins_dl_external" to "https://a.example/")
    PushUtils.handlePushIntent(activity, intent)
    // When the in-app flag is present it is consumed.
    assertFalse(intent.hasExtra("push_inapp"))
    PushUtils.handlePushIntent(activity, push("x" to "1"))
    // An intent with no known extras is passed on to D0_2's handler.
    assertTrue((D0_2.handledPushes.last()[0] as Intent).hasExtra("x"))
    // Neither call launched anything, not even the external link.
    assertNull(started())
  }

  @Test fun externalLinkOpensTrimmedUrlOnlyWhileProceeding() {
    // Cleared first because G0_2 is static and other tests may leave it set.
    G0_2.r = false
    val intent = push("ins_dl_external" to " https://a.example/x ")
    PushUtils.handlePushIntent(activity, intent)
    val view = started().intent
    // Leading and trailing spaces are trimmed before launching.
    assertEquals("https://a.example/x", view.dataString)
    assertEquals("ins_dl_external", view.getStringExtra("browserType"))
    // Opening the link sets G0_2.r and removes the extra.
    assertTrue(G0_2.r && !intent.hasExtra("ins_dl_external"))
    insider.proceed = false
    // With proceed off, the URL scheme is opened instead of the external link.
    PushUtils.handlePushIntent(activity, push("ins_dl_external" to "https://a.example/", "ins_dl_url_scheme" to "app://s"))
    assertEquals("app://s", started().intent.dataString)
  }

  @Test fun invalidUrlIsReported() {
    // Text that does not parse as a URL is reported as an exception, and nothing is launched.
    PushUtils.openExternalBrowser(activity, push("ins_dl_external" to "no url"))
    assertEquals("Invalid URL: no url", insider.exceptions.last().message)
    assertNull(started())
  }

  @Test fun interactiveInternalLinkStartsInappActivityForResult() {
    PushUtils.handlePushIntent(activity, push("ins_push_buttons" to "{\"ins_dl_internal\":\"https://a.example/i\"}"))
    val res = started()
    // Internal links open the in-app activity for result with request code 1, the url extra and
    // keepActivity set.
    assertEquals(1, res.requestCode)
    assertEquals(InsiderInappActivity::class.java.name, res.intent.component!!.className)
    assertEquals("https://a.example/i", res.intent.getStringExtra("url"))
    assertTrue(res.intent.getBooleanExtra("keepActivity", false))
    // The intent built from the buttons JSON is kept in G0_2.q.
    assertEquals("https://a.example/i", G0_2.q!!.getStringExtra("ins_dl_internal"))
    // A plain internal-link extra takes the same route.
    PushUtils.handlePushIntent(activity, push("ins_dl_internal" to "https://a.example/j"))
    assertEquals("https://a.example/j", started().intent.getStringExtra("url"))
  }

  @Test fun interactiveLinksAndPlainJson() {
    PushUtils.handleInteractiveDeeplink(activity, push("ins_push_buttons" to "{\"ins_dl_external\":\"https://a.example/e\"}"))
    assertEquals("https://a.example/e", started().intent.dataString)
    // interactive_deeplink JSON is read the same way as ins_push_buttons.
    PushUtils.handleInteractiveDeeplink(activity, push("interactive_deeplink" to "{\"ins_dl_url_scheme\":\"app://open\"}"))
    assertEquals("app://open", started().intent.dataString)
    val plain = push("interactive_deeplink" to "{\"a\":1,\"b\":\"x\"}")
    PushUtils.handleInteractiveDeeplink(activity, plain)
    // JSON without a link key is copied into the intent as string extras, so 1 becomes "1", and
    // the JSON extra is removed.
    assertEquals("1", plain.getStringExtra("a"))
    assertFalse(plain.hasExtra("interactive_deeplink"))
    PushUtils.handleInteractiveDeeplink(activity, push("interactive_deeplink" to "{bad"))
    // Malformed JSON adds one exception and launches nothing.
    assertEquals(1, insider.exceptions.size)
    assertNull(started())
  }

  /**
   * All values are numeric strings.
   */
  private val campaign = arrayOf("camp_id" to "7", "camp_type" to "2", "variant_id" to "3", "received_at" to "10", "sent_at" to "9")

  @Test fun campaignParams() {
    val event = push(*campaign).putExtra("buttonId", 4)
    // EVENT gives the three ids plus the int extra buttonId as button_id, all as ints.
    assertEquals(mapOf("camp_id" to 7, "camp_type" to 2, "variant_id" to 3, "button_id" to 4), PushUtils.getCampaignParams(event, f0_2.EVENT))
    val log = push(*campaign, "journey_id" to "5")
    // LOG adds the two timestamps and the optional journey_id, with no button id.
    assertEquals(mapOf("camp_id" to 7, "camp_type" to 2, "variant_id" to 3, "received_at" to 10, "sent_at" to 9, "journey_id" to 5), PushUtils.getCampaignParams(log, f0_2.LOG))
    // One non-numeric value makes the whole map null and records one exception.
    assertNull(PushUtils.getCampaignParams(push(*campaign, "camp_id" to "x"), f0_2.LOG))
    assertEquals(1, insider.exceptions.size)
  }

  @Test fun campaignPushIsLoggedOnce() {
    val intent = push(*campaign, "carousel" to "1")
    // A second click on the same intent is not logged again; isSetPush marks the intent as
    // handled.
    PushUtils.handlePushClick(intent)
    PushUtils.handlePushClick(intent)
    assertEquals(1, insider.pushLogs.size)
    // The interactive log keeps the ids as strings.
    assertEquals(mapOf("camp_id" to "7", "camp_type" to "2", "variant_id" to "3"), insider.interactiveLogs.single())
    assertTrue(G0_2.p && intent.getBooleanExtra("isSetPush", false))
  }

  @Test fun testPushIsLoggedWithTitleAndMessage() {
    // The test-push thread id sends the click to o_2, with a JSON details string at index 3.
    PushUtils.handlePushClick(push("thread-id" to "insider-test-push", "title" to "T", "message" to "M"))
    val details = org.json.JSONObject(o_2.entries.last()[3])
    assertEquals("T", details.getString("title"))
    assertEquals("M", details.getString("message"))
  }
}
