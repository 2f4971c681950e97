package app.work.model

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.View
import androidx.datastore.preferences.protobuf.g_2
import java.io.File
import java.nio.ByteBuffer
import notifications.NotificationType
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushUtilsTest {
  private val ctx = RuntimeEnvironment.getApplication()
  private fun msg(block: () -> Unit) = assertThrows(RuntimeException::class.java) { block() }.message

  @Test fun argumentStateAndNullChecks() {
    PushUtils.checkArgument(true, "a")
    assertEquals("a", msg { PushUtils.checkArgument(false, "a") })
    assertEquals("n 5 too big", msg { PushUtils.checkArgumentLong(5L, false, "n %s too big") })
    assertEquals("s", msg { PushUtils.checkState(false, "s") })
    assertEquals("nul", msg { PushUtils.checkNotNull(null, "nul") })
  }

  @Test fun indexChecksAndBadIndexMessage() {
    PushUtils.checkElementIndex(2, 3)
    PushUtils.checkPositionIndex(3, 3)
    assertEquals("index (3) must be less than size (3)", msg { PushUtils.checkElementIndex(3, 3) })
    assertEquals("index (-1) must not be negative", msg { PushUtils.checkElementIndex(-1, 3) })
    assertEquals("negative size: -2", msg { PushUtils.checkElementIndex(0, -2) })
    assertEquals("index (4) must not be greater than size (3)", msg { PushUtils.checkPositionIndex(4, 3) })
    assertEquals("end index (2) must not be less than start index (5)", msg { PushUtils.checkPositionIndexes(5, 2, 10) })
    assertEquals("start index (-1) must not be negative", PushUtils.badIndexMessage(-1, 3, "start index"))
  }

  @Test fun md5HexIsPaddedTo32() {
    assertEquals("0000000018e6137ac2caab16074784a6", PushUtils.md5Hex("jk8ssl"))
  }

  @Test fun escapeBytesIsCStyle() {
    val bytes = byteArrayOf(7, 'a'.code.toByte(), '"'.code.toByte(), '\''.code.toByte(), '\\'.code.toByte(), 0, -128, 10)
    assertEquals("\\aa\\\"\\'\\\\\\000\\200\\n", PushUtils.escapeBytes(g_2(bytes)))
  }

  @Test fun forEachLineReadsEveryLine() {
    val file = File.createTempFile("lines", ".txt").apply { writeText("a\nb\r\nç") }
    val lines = ArrayList<String>()
    PushUtils.forEachLine(file) { lines.add(it) }
    assertEquals(listOf("a", "b", "ç"), lines)
  }

  @Test fun writeNullableParcelableWritesMarker() {
    val parcel = Parcel.obtain()
    PushUtils.writeNullableParcelable(parcel, null)
    PushUtils.writeNullableParcelable(parcel, Intent("go"))
    parcel.setDataPosition(0)
    assertEquals(0, parcel.readInt())
    assertEquals(1, parcel.readInt())
    assertEquals("go", Intent.CREATOR.createFromParcel(parcel).action)
  }

  @Test fun bundleAndJsonStrings() {
    val bundle = Bundle().apply { putCharSequence("k", StringBuilder("v")) }
    assertEquals("v", PushUtils.getBundleString(bundle, "k"))
    assertNull(PushUtils.getBundleString(bundle, "x"))
    assertNull(PushUtils.getBundleString(null, "k"))
    assertEquals("1", PushUtils.getOptionalString(JSONObject("{\"a\":1}"), "a"))
    assertNull(PushUtils.getOptionalString(JSONObject(), "a"))
  }

  @Test fun classifyCallType() {
    assertEquals(NotificationType.MISSED_CALL, PushUtils.classifyCallType("com.WhatsApp", "Missed call"))
    assertEquals(NotificationType.ANSWERED_CALL, PushUtils.classifyCallType("com.android.dialer", "Ongoing call"))
    assertEquals(NotificationType.PHONE_CALL, PushUtils.classifyCallType("phone", "Incoming call"))
    assertEquals(NotificationType.TEXT, PushUtils.classifyCallType("telegram", "hello"))
    assertEquals(NotificationType.TEXT, PushUtils.classifyCallType("notes", "missed call"))
  }

  @Test fun alphaAndVisibilityOnAView() {
    val view = View(ctx)
    val utils = DefaultPushUtils()
    utils.setAlphaCompat(view, 0.25f)
    assertEquals(0.25f, view.transitionAlpha)
    assertEquals(0.25f, utils.getAlphaCompat(view))
    utils.setVisibilityCompat(view, View.GONE)
    assertEquals(View.GONE, view.visibility)
  }

  @Test fun loadDrawable() {
    assertNotNull(PushUtils.loadDrawable(ctx, android.R.drawable.ic_delete))
    assertNull(PushUtils.loadDrawable(null, android.R.drawable.ic_delete))
  }

  @Test fun parseBufferNeedsAWholeArrayBuffer() {
    val bytes = byteArrayOf(1, 2, 3)
    val input = androidx.media3.decoder.DecoderInputBuffer().apply { data = ByteBuffer.wrap(bytes) }
    assertArrayEquals(bytes, DefaultPushUtils().parseBuffer(input).data)
    input.data.position(1)
    assertThrows(IllegalArgumentException::class.java) { DefaultPushUtils().parseBuffer(input) }
  }
}
