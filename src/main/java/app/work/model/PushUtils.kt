/*
 * Combines view compatibility helpers, Guava-style argument checks, push-notification intent
 * routing and small string, file and parcel utilities behind one abstract base. Subclasses supply
 * metadata parsing, field listing and constructor or accessor lookup, and parseBuffer validates a
 * decoder buffer before handing it to parseFromBuffer. Push handling starts at handlePushIntent,
 * which sends link extras either to handleInteractiveDeeplink or to one of the three open methods;
 * each of those reads its URL extra, removes it and starts an activity. The companion holds
 * process-wide mutable state, the transitionAlpha support flag and the lazily fetched mViewFlags
 * field, shared by every instance.
 */
package app.work.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.webkit.URLUtil
import androidx.media3.common.Metadata
import androidx.media3.decoder.DecoderInputBuffer
import apps.AppKeywords
import com.useinsider.insider.D0_2
import com.useinsider.insider.G0_2
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderInappActivity
import com.useinsider.insider.f0_2
import com.useinsider.insider.o_2
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import notifications.NotificationType
import org.json.JSONObject
import com.google.common.base.Preconditions
import com.google.common.base.Strings
import r.O0_2

/**
 * Subclasses implement the five abstract members; every companion helper can be called without an
 * instance.
 */
abstract class PushUtils {

  abstract fun getFieldNames(paramClass: Class<*>): Array<String>

  abstract fun supportsClass(paramClass: Class<*>): Boolean

  /**
   * Receives data that parseBuffer has already checked to start at position 0 and to have a
   * backing array at offset 0, so implementations can index that array directly.
   */
  abstract fun parseFromBuffer(
    paramInputBuffer: DecoderInputBuffer,
    paramByteBuffer: ByteBuffer,
  ): Metadata

  abstract fun getAccessorMethod(paramClass: Class<*>?, paramField: Field?): Method?

  abstract fun getConstructorFor(paramClass: Class<*>?): Constructor<*>?

  fun getAlphaCompat(view: View?): Float {
    // The flag starts true and is cleared on the first NoSuchMethodError, so later calls on
    // devices without transitionAlpha go straight to the plain alpha property.
    if (transitionAlphaSupported) {
      try {
        // A null view makes view!! throw NullPointerException, which is not caught here; only
        // NoSuchMethodError is.
        return view!!.transitionAlpha
      } catch (noSuchMethodError: NoSuchMethodError) {
        transitionAlphaSupported = false
      }
    }
    return view!!.alpha
  }

  fun setAlphaCompat(view: View?, alpha: Float) {
    // This method shares the flag with getAlphaCompat, so a failure in either method switches both
    // to plain alpha.
    if (transitionAlphaSupported) {
      try {
        view!!.transitionAlpha = alpha
        return
      } catch (error: NoSuchMethodError) {
        transitionAlphaSupported = false
      }
    }
    view!!.alpha = alpha
  }

  // Writes the visibility bits of View.mViewFlags directly through reflection.
  fun setVisibilityCompat(view: View?, visibility: Int) {
    var declaredField: Field?
    if (!viewFlagsFetched) {
      // The lookup runs at most once per process; if it fails, viewFlagsField stays null and every
      // later call returns without touching the view.
      try {
        declaredField = View::class.java.getDeclaredField("mViewFlags")
        viewFlagsField = declaredField
        declaredField.isAccessible = true
      } catch (unused: NoSuchFieldException) {
        Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
      }
      // This is set even after a failed lookup, so a missing field is not searched for again.
      viewFlagsFetched = true
    }
    declaredField = viewFlagsField
    // With no field the call does nothing, and an IllegalAccessException on read or write is
    // swallowed the same way.
    if (declaredField != null) {
      try {
        // For example, viewFlags 0x4008 with visibility 0 gives 0x4000, and the same flags with
        // visibility 4 give 0x4004.
        val viewFlags = declaredField.getInt(view)
        // The mask 12 (0x0C) clears only the two visibility bits of mViewFlags (View.INVISIBLE is
        // 4, View.GONE is 8), so every other flag is kept. Any bits in visibility outside 0x0C are OR'd in
        // unchanged.
        declaredField.setInt(view, visibility or (viewFlags and 12.inv()))
      } catch (illegalAccessException: IllegalAccessException) {
      }
    }
  }

  fun parseBuffer(inputBuffer: DecoderInputBuffer): Metadata {
    val byteBuffer = inputBuffer.data
    // Throws IllegalArgumentException unless the data starts at position 0 and exposes a backing
    // array at offset 0; a direct buffer has no accessible array and fails here.
    Preconditions.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0)
    return parseFromBuffer(inputBuffer, byteBuffer)
  }

  companion object {

    /**
     * Once false, this flag is never set back to true.
     */
    var transitionAlphaSupported = true

    /**
     * This field is null both before the lookup and after a failed one; viewFlagsFetched tells the
     * two apart.
     */
    var viewFlagsField: Field? = null

    var viewFlagsFetched = false

    fun checkArgument(expression: Boolean, errorMessage: String) {
      if (expression) {
        return
      }
      throw IllegalArgumentException(errorMessage)
    }

    /**
     * Strings.lenientFormat puts value in place of the first %s, so "bad value %s" with 5 gives
     * "bad value 5".
     */
    fun checkArgumentLong(value: Long, expression: Boolean, errorMessageTemplate: String) {
      if (expression) {
        return
      }
      throw IllegalArgumentException(Strings.lenientFormat(errorMessageTemplate, value))
    }

    /**
     * Valid indexes run from 0 until size, so an index equal to size fails here, unlike in
     * checkPositionIndex. A negative index is reported before size is checked: index -1 with size
     * -3 gives the negative-index message, not the negative-size error.
     */
    fun checkElementIndex(index: Int, size: Int) {
      if (index < 0 || index >= size) {
        val message: String
        if (index < 0) {
          message = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
        } else {
          // Reached only when index is at least size, for example index 0 with size -1.
          if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
          }
          message = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
        }
        throw IndexOutOfBoundsException(message)
      }
    }

    fun checkNotNull(reference: Any?, errorMessage: String) {
      if (reference != null) {
        return
      }
      throw NullPointerException(errorMessage)
    }

    /**
     * A position may equal size, so index 3 passes for size 3.
     */
    fun checkPositionIndex(index: Int, size: Int) {
      if (index >= 0 && index <= size) {
        return
      }
      throw IndexOutOfBoundsException(badIndexMessage(index, size, "index"))
    }

    /**
     * Faults are reported in a fixed order: start outside 0..size, then end outside 0..size, then
     * end before start. For example, start 2, end 1 and size 5 give "end index (1) must not be
     * less than start index (2)".
     */
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
      val message: String?
      if (start >= 0 && end >= start && end <= size) {
        return
      }
      if (start >= 0 && start <= size) {
        if (end >= 0 && end <= size) {
          message = Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
        } else {
          message = badIndexMessage(end, size, "end index")
        }
      } else {
        message = badIndexMessage(start, size, "start index")
      }
      throw IndexOutOfBoundsException(message)
    }

    fun checkState(expression: Boolean, errorMessage: String) {
      if (expression) {
        return
      }
      throw IllegalStateException(errorMessage)
    }

    fun handleInteractiveDeeplink(paramActivity: Activity, paramIntent: Intent) {
      try {
        val jsonObject: JSONObject
        if (paramIntent.hasExtra("ins_push_buttons")) {
          // When both extras are present, ins_push_buttons wins. Either one must hold a JSON
          // object string; a malformed one throws JSONException, and the catch below reports it.
          jsonObject = JSONObject(paramIntent.getStringExtra("ins_push_buttons"))
        } else {
          if (!paramIntent.hasExtra("interactive_deeplink")) {
            return
          }
          jsonObject = JSONObject(paramIntent.getStringExtra("interactive_deeplink"))
        }
        // Only the first link key found, checked as external, then internal, then url_scheme, is
        // used. Its value is copied to a top-level extra, which the matching open method then
        // reads.
        if (jsonObject.has("ins_dl_external")) {
          paramIntent.putExtra("ins_dl_external", jsonObject.getString("ins_dl_external"))
          D0_2.G(paramIntent, jsonObject)
          // handlePushIntent routes here whenever either source extra is present, so removing both
          // keeps a reprocessed intent from coming back down this path.
          paramIntent.removeExtra("interactive_deeplink")
          paramIntent.removeExtra("ins_push_buttons")
          openExternalBrowser(paramActivity, paramIntent)
        } else if (jsonObject.has("ins_dl_internal")) {
          paramIntent.putExtra("ins_dl_internal", jsonObject.getString("ins_dl_internal"))
          D0_2.G(paramIntent, jsonObject)
          paramIntent.removeExtra("interactive_deeplink")
          paramIntent.removeExtra("ins_push_buttons")
          openInternalBrowser(paramActivity, paramIntent)
        } else if (jsonObject.has("ins_dl_url_scheme")) {
          paramIntent.putExtra("ins_dl_url_scheme", jsonObject.getString("ins_dl_url_scheme"))
          D0_2.G(paramIntent, jsonObject)
          paramIntent.removeExtra("interactive_deeplink")
          paramIntent.removeExtra("ins_push_buttons")
          openUrlScheme(paramActivity, paramIntent)
        } else {
          // With no link key, every JSON entry becomes a string extra; {"a":1} adds extra "a" with
          // value "1".
          val keys: Iterator<String> = jsonObject.keys()
          // The source extras are removed before the copy, so a JSON key named
          // interactive_deeplink or ins_push_buttons is put back on the intent.
          paramIntent.removeExtra("interactive_deeplink")
          paramIntent.removeExtra("ins_push_buttons")
          while (keys.hasNext()) {
            val obj: String = keys.next()
            paramIntent.putExtra(obj, jsonObject[obj].toString())
          }
          D0_2.G(paramIntent, jsonObject)
        }
        o_2.d(
          "push",
          "Interactive deep link has been handled.",
          jsonObject,
          "StaticUtils-getImageForPush",
        )
      } catch (exception: Exception) {
        Insider.Instance.putException(exception)
      }
    }

    fun openExternalBrowser(paramActivity: Activity, paramIntent: Intent) {
      try {
        var str = paramIntent.getStringExtra("ins_dl_external")
        if (str != null) {
          // The it <= ' ' predicate strips leading and trailing spaces and control characters.
          str = str.trim { it <= ' ' }
        }
        // URLUtil.isValidUrl rejects null, so a missing extra ends in the invalid-URL report.
        if (URLUtil.isValidUrl(str)) {
          val intent = Intent("android.intent.action.VIEW")
          intent.data = Uri.parse(str)
          intent.putExtra("browserType", "ins_dl_external")
          // The extra is removed only after validation, so an invalid URL stays on the intent.
          paramIntent.removeExtra("ins_dl_external")
          G0_2.r = true
          paramActivity.startActivity(intent)
          o_2.j(
            "push",
            "External browser activity is started.",
            JSONObject(),
            "InsiderActivity-startExternalBrowser",
          )
        } else {
          // String.format renders a null str as "null".
          Insider.Instance.putException(Exception(String.format("Invalid URL: %s", str)))
        }
      } catch (exception: Exception) {
        Insider.Instance.putException(exception)
      }
    }

    fun openInternalBrowser(paramActivity: Activity, paramIntent: Intent) {
      try {
        var str = paramIntent.getStringExtra("ins_dl_internal")
        if (str != null) {
          str = str.trim { it <= ' ' }
        }
        if (URLUtil.isValidUrl(str)) {
          // The extras are copied before the link extra is removed, so the copy stored in G0_2.q
          // still holds ins_dl_internal.
          G0_2.q = Intent().putExtras(paramIntent)
          val intent = Intent(paramActivity, InsiderInappActivity::class.java)
          intent.putExtra("url", str)
          intent.putExtra("keepActivity", true)
          intent.putExtra("browserType", "ins_dl_internal")
          paramIntent.removeExtra("ins_dl_internal")
          // Started with request code 1; the result comes back to the calling activity's
          // onActivityResult.
          paramActivity.startActivityForResult(intent, 1)
        } else {
          Insider.Instance.putException(Exception(String.format("Invalid URL: %s", str)))
        }
      } catch (exception: Exception) {
        Insider.Instance.putException(exception)
      }
    }

    fun openUrlScheme(paramActivity: Activity, paramIntent: Intent) {
      try {
        val str = paramIntent.getStringExtra("ins_dl_url_scheme")
        // No URL check happens here, so any scheme is passed to ACTION_VIEW. A null extra makes
        // Uri.parse throw, and a URI with no handling activity makes startActivity throw
        // ActivityNotFoundException; the catch reports both.
        val intent = Intent("android.intent.action.VIEW", Uri.parse(str))
        intent.putExtra("browserType", "ins_dl_external")
        G0_2.r = true
        paramActivity.startActivity(intent)
      } catch (exception: Exception) {
        Insider.Instance.putException(exception)
      }
    }

    /**
     * Returns null for a null bundle, a missing key, a null value or any exception. A CharSequence
     * value that is not a String is flattened with toString.
     */
    fun getBundleString(paramBundle: Bundle?, paramString: String): String? {
      var str: String? = null
      if (paramBundle == null) {
        return null
      }
      try {
        val charSequence: CharSequence?
        if (paramBundle.containsKey(paramString)) {
          charSequence = paramBundle.getCharSequence(paramString)
        } else {
          charSequence = null
        }
        if (charSequence != null) {
          str = charSequence.toString()
        }
        return str
      } catch (exception: Exception) {
        return null
      }
    }

    fun getCampaignParams(paramIntent: Intent, logType: f0_2): ConcurrentHashMap<String, Int>? {
      try {
        // All three ids must be present. Each one is parsed from a string extra, so a non-numeric
        // value throws NumberFormatException, which is reported, and the method returns null.
        if (!paramIntent.hasExtra("camp_id") || !paramIntent.hasExtra("camp_type") || !paramIntent.hasExtra(
            "variant_id",
          )
        ) {
          return null
        }
        val concurrentHashMap = ConcurrentHashMap<String, Int>()
        concurrentHashMap["camp_id"] = Integer.parseInt(paramIntent.getStringExtra("camp_id"))
        concurrentHashMap["camp_type"] = Integer.parseInt(paramIntent.getStringExtra("camp_type"))
        concurrentHashMap["variant_id"] = Integer.parseInt(paramIntent.getStringExtra("variant_id"))
        // button_id is read with getIntExtra instead of being parsed. For EVENT without buttonId,
        // neither button_id nor the timestamps are added.
        if (logType == f0_2.EVENT && paramIntent.hasExtra("buttonId")) {
          concurrentHashMap["button_id"] = paramIntent.getIntExtra("buttonId", 0)
        } else if (logType == f0_2.LOG) {
          // received_at and sent_at are parsed for LOG only. If either is missing there,
          // Integer.parseInt(null) throws NumberFormatException and the whole method returns null.
          concurrentHashMap["received_at"] = Integer.parseInt(paramIntent.getStringExtra("received_at"))
          concurrentHashMap["sent_at"] = Integer.parseInt(paramIntent.getStringExtra("sent_at"))
        }
        // journey_id is optional for every log type.
        if (paramIntent.hasExtra("journey_id")) {
          concurrentHashMap["journey_id"] =
            Integer.parseInt(paramIntent.getStringExtra("journey_id"))
        }
        return concurrentHashMap
      } catch (exception: Exception) {
        Insider.Instance.putException(exception)
        return null
      }
    }

    /**
     * getString converts non-string values, so 5 comes back as "5", and a key mapped to
     * JSONObject.NULL returns "null".
     */
    fun getOptionalString(paramJSONObject: JSONObject, paramString: String): String? =
      if (paramJSONObject.has(paramString)) paramJSONObject.getString(paramString) else null

    fun handlePushClick(paramIntent: Intent) {
      try {
        // isSetPush is set at the end of this branch, so each intent is logged here at most once
        // even if it is handled again.
        if (paramIntent.hasExtra("camp_id") && paramIntent.hasExtra("camp_type") && paramIntent.hasExtra(
            "variant_id",
          ) && !paramIntent.hasExtra("isSetPush")
        ) {
          G0_2.p = true
          // Uses LOG, so received_at and sent_at must also be present; a null result is passed as
          // is to putPushLog and D0_2.Q.
          val concurrentHashMap = getCampaignParams(paramIntent, f0_2.LOG)
          val insiderImpl = Insider.Instance
          insiderImpl.putPushLog(concurrentHashMap)
          // Carousel, slider and discovery pushes also get an interactive log, keyed by the same
          // three extra names.
          if (paramIntent.hasExtra("carousel") || paramIntent.hasExtra("slider") || paramIntent.hasExtra(
              "discovery",
            )
          ) {
            insiderImpl.putInteractiveLog(
              paramIntent,
              "camp_id",
              "camp_type",
              "variant_id",
            )
          }
          paramIntent.putExtra("isSetPush", true)
          o_2.j(
            "push",
            "Push clicked.",
            D0_2.Q(concurrentHashMap),
            "InsiderActivity-setNotificationData",
          )
        } else if (paramIntent.hasExtra("thread-id") && paramIntent.getStringExtra("thread-id")!!
            .equals(
              "insider-test-push",
            )
        ) {
          // Test pushes skip the isSetPush guard, so they are logged each time they are handled.
          // toString turns a missing title or message into "null".
          val concurrentHashMap = ConcurrentHashMap<String, String>()
          concurrentHashMap["thread-id"] = paramIntent.getStringExtra("thread-id").toString()
          concurrentHashMap["title"] = paramIntent.getStringExtra("title").toString()
          concurrentHashMap["message"] = paramIntent.getStringExtra("message").toString()
          o_2.j(
            "push",
            "Push clicked.",
            D0_2.Q(concurrentHashMap),
            "InsiderActivity-setNotificationData",
          )
        }
      } catch (exception: Exception) {
        Insider.Instance.putException(exception)
      }
    }

    fun handlePushIntent(paramActivity: Activity, paramIntent: Intent) {
      try {
        // In-app pushes only go through D0_2.G with a null object and lose their marker extras; no
        // link is opened even if link extras are present.
        if (paramIntent.hasExtra("push_inapp") || paramIntent.hasExtra("enhanced_push_inapp")) {
          D0_2.G(paramIntent, null)
          paramIntent.removeExtra("push_inapp")
          paramIntent.removeExtra("enhanced_push_inapp")
        } else {
          // handleInteractiveDeeplink calls D0_2.G itself, which is why this branch returns early.
          if (paramIntent.hasExtra("ins_push_buttons") || paramIntent.hasExtra("interactive_deeplink")) {
            handleInteractiveDeeplink(paramActivity, paramIntent)
            return
          }
          // When shouldProceed() is false, an external link is not opened. The chain falls through
          // and may open an internal or URL-scheme link, or reach the final D0_2.G call.
          if (paramIntent.hasExtra("ins_dl_external") && Insider.Instance.shouldProceed()) {
            D0_2.G(paramIntent, null)
            openExternalBrowser(paramActivity, paramIntent)
          } else if (paramIntent.hasExtra("ins_dl_internal")) {
            D0_2.G(paramIntent, null)
            openInternalBrowser(paramActivity, paramIntent)
          } else if (paramIntent.hasExtra("ins_dl_url_scheme")) {
            D0_2.G(paramIntent, null)
            openUrlScheme(paramActivity, paramIntent)
          } else {
            D0_2.G(paramIntent, null)
          }
        }
      } catch (exception: Exception) {
        Insider.Instance.putException(exception)
      }
    }

    /**
     * Unlike the message in checkElementIndex, this one allows index to equal size. A non-negative
     * index with a negative size throws instead of returning a message; checkPositionIndex with
     * index 4 and size -1 ends here.
     */
    fun badIndexMessage(index: Int, size: Int, desc: String?): String? =
      if (index < 0) {
        Strings.lenientFormat("%s (%s) must not be negative", desc, index)
      } else if (size >= 0) {
        Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
      } else {
        throw IllegalArgumentException("negative size: $size")
      }

    /**
     * Only source is matched against AppKeywords.keywords; text alone picks the type. A matching
     * source with text "Missed call" gives MISSED_CALL, "Ongoing call" gives ANSWERED_CALL, and
     * text without "call" gives TEXT.
     */
    fun classifyCallType(source: String, text: String): NotificationType? {
      val iterator = AppKeywords.keywords.iterator()
      while (iterator.hasNext()) {
        if (source.contains(iterator.next(), ignoreCase = true)) {
          // The first keyword the source contains decides the result. "ongoing" is tested
          // before "missed", and with no match the result is TEXT.
          return if (text.contains("call", ignoreCase = true)) {
            if (text.contains("ongoing", ignoreCase = true)) {
              NotificationType.ANSWERED_CALL
            } else if (text.contains("missed", ignoreCase = true)) {
              NotificationType.MISSED_CALL
            } else {
              NotificationType.PHONE_CALL
            }
          } else {
            NotificationType.TEXT
          }
        }
      }
      return NotificationType.TEXT
    }

    // Escapes bytes C-style; other non-printable bytes become three octal digits.
    fun escapeBytes(bytes: androidx.datastore.preferences.protobuf.g_2): String? {
      // The input size is the minimum output length, since each value produces at least one
      // character.
      val stringBuilder = StringBuilder(bytes.size())
      for (i in 0 until bytes.size()) {
        val j = bytes.c(i).toInt()
        // Quote, apostrophe and backslash are tested first, so they get a backslash escape even
        // though they are printable.
        if (j != '"'.code) {
          if (j != '\''.code) {
            if (j != '\\'.code) {
              when (j) {
                7   -> {
                  stringBuilder.append("\\a")
                }

                8   -> {
                  stringBuilder.append("\\b")
                }

                9   -> {
                  stringBuilder.append("\\t")
                }

                10  -> {
                  stringBuilder.append("\\n")
                }

                11  -> {
                  stringBuilder.append("\\v")
                }

                12  -> {
                  stringBuilder.append("\\f")
                }

                13  -> {
                  stringBuilder.append("\\r")
                }

                else -> {
                  if (j >= 32 && j <= 126) {
                    stringBuilder.append(j.toChar())
                    continue
                  }
                  // Value 200 gives \310: 200 ushr 6 is 3, (200 ushr 3) and 7 is 1, and 200 and 7
                  // is 0. A negative value such as -1 yields \377, because the masks keep only the
                  // low eight bits.
                  stringBuilder.append('\\')
                  stringBuilder.append('0' + (j ushr 6 and 0x3))
                  stringBuilder.append('0' + (j ushr 3 and 0x7))
                  stringBuilder.append('0' + (j and 0x7))
                }
              }
            } else {
              stringBuilder.append("\\\\")
            }
          } else {
            stringBuilder.append("\\'")
          }
        } else {
          stringBuilder.append("\\\"")
        }
      }
      return stringBuilder.toString()
    }

    fun forEachLine(paramFile: File, paramAction: (String) -> Unit) {
      // use closes the reader, and with it the file stream, even if the action throws. Lines are
      // read lazily without terminators and decoded as UTF-8, so malformed bytes become
      // replacement characters. A missing file throws FileNotFoundException to the caller.
      BufferedReader(InputStreamReader(FileInputStream(paramFile), Charsets.UTF_8)).use { bufferedReader ->
        bufferedReader.lineSequence().iterator().let {
          while (it.hasNext()) {
            paramAction.invoke(it.next())
          }
        }
      }
    }

    fun loadDrawable(paramContext: Context?, paramInt: Int): Drawable? =
      O0_2.b().c(paramContext, paramInt)

    fun md5Hex(text: String): String? {
      // The text is encoded as UTF-8 before hashing, so the hash does not depend on the platform's
      // default charset. The result is always 32 lowercase hex characters.
      val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
      // Signum 1 keeps the digest non-negative. toString(16) drops leading zeros, so the hex
      // string is padded back to 32 characters.
      return BigInteger(1, digest).toString(16).padStart(32, '0')
    }

    /**
     * A 1 or 0 int marker is written first, so a reader can check whether writeToParcel data
     * follows. writeToParcel is called with flags 0.
     */
    fun writeNullableParcelable(paramParcel: Parcel, paramP: Parcelable?) {
      if (paramP != null) {
        paramParcel.writeInt(1)
        paramP.writeToParcel(paramParcel, 0)
      } else {
        paramParcel.writeInt(0)
      }
    }
  }
}
