package map.store.com.mapemall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import contacts.ContactsPlugin
import io.flutter.plugin.common.MethodChannel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val channel = MethodChannel(activity.flutterEngine!!.dartExecutor, MainActivity.CHANNEL)
    private val replies = ArrayList<Any?>()
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) { replies.add(result) }
        override fun error(code: String, message: String?, details: Any?) { replies.add("error $code $message") }
        override fun notImplemented() { replies.add("notImplemented") }
    }

    @Test
    fun saveFileWritesBytesToTheChosenDocument() {
        channel.invokeMethod("saveFile", mapOf("data" to "hello map".toByteArray(), "mime" to "text/plain", "name" to "note.txt"), result)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.action)
        assertEquals("note.txt ${activity.saveFileRequestCode}", "${picker.intent.getStringExtra(Intent.EXTRA_TITLE)} ${picker.requestCode}")
        // The document provider is Robolectric's content resolver, backed by a real file.
        val document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Anote.txt")
        val file = File(activity.cacheDir, "note.txt")
        shadowOf(activity.contentResolver).registerOutputStreamSupplier(document) { file.outputStream() }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(document))
        val written = file.readText()
        println("document $document holds \"$written\"; reply $replies")
        assertEquals("hello map", written)
        assertEquals(listOf(document.toString()), replies)
        assertNull(activity.pendingResult)
    }

    @Test
    fun cancelledPickerAnswersError() {
        channel.invokeMethod("saveFile", mapOf("data" to byteArrayOf(1), "mime" to "a/b", "name" to "a"), result)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("error CANCELLED No document was chosen"), replies)
    }

    @Test
    fun saveFileWithoutMimeStartsNoPicker() {
        channel.invokeMethod("saveFile", mapOf("data" to byteArrayOf(1), "name" to "a.bin"), result)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(emptyList<Any?>(), replies)
    }

    @Test
    fun contactsPluginIsRegistered() {
        MethodChannel(activity.flutterEngine!!.dartExecutor, ContactsPlugin.CHANNEL).invokeMethod("insertGroup", listOf(mapOf("id" to "", "name" to "A")), result)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(mapOf("id" to "1", "name" to "A")), replies)
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        channel.invokeMethod("openFile", null, result)
        assertEquals(listOf("notImplemented"), replies)
    }

    @Test
    fun appStartSetsUpTheSdkForAppEvents() {
        assertSame(activity.application, auth.ContextProvider.applicationContext())
        assertTrue(graphsdk.SdkSettings.isInitialized())
        val appId = activity.getString(R.string.app_id)
        assertEquals(listOf(appId, appId), listOf(graphsdk.SdkSettings.getApplicationId(), auth.ContextProvider.applicationId()))
        app.dispatch3.TaskRunnable(24, "opened", android.os.Bundle()).run()
        appevents.AppEventQueue.scheduler.submit { appevents.AppEventQueue.flush(appevents.FlushReason.TIMER) }.get()
        val stored = File(activity.filesDir, "AppEventsLogger.persistedevents").readLines().map { org.json.JSONObject(it) }
        assertEquals(appId, stored.single { it.getString("name") == "opened" }.getString("app_id"))
    }
}
