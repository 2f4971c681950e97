/*
 * Drives an RtspClient through scripted server replies. In each test the client writes a request
 * into the in-memory stream, sent() reads that text back, and answer feeds a canned response
 * through TaskRunnable kind 6 to the client held by an ExecutorHolder. The listener records each
 * of its callbacks as a string in events, so assertions compare the request text, the event list
 * and the client's state fields. CSeq values count up from 0 for each new client, so every reply
 * must echo the number of the request it completes.
 */
package app.dispatch3

import android.net.Uri
import app.work.db.ExecutorHolder
import immutable.StringList
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import rtsp.*
import java.io.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableRtspTest {
    private val out = ByteArrayOutputStream()
    private val events = ArrayList<String>()
    private val client = RtspClient(Uri.parse("rtsp://u:p@h/s"), "UA", object : RtspClient.Listener {
        override fun onSessionError(m: String?, c: Throwable?) { events += "$m ${c?.javaClass?.simpleName}" }
        override fun onSessionDescribed(d: RtspTransport) { events += "tracks ${d.media.size}" }
        override fun onPlaybackStarted(r: RtspRange, i: List<*>) { events += "play ${r.startMs} ${i.size}" }
    }, out, { it.run() })
    private val sender = RtspClient.requestSender(client)
    private val OK = "RTSP/1.0 200 OK"

    // Kind 6 hands a list of response lines to the holder's second slot. The blank string ends the
    // header block, and anything after it is the body, such as the SDP in the DESCRIBE reply.
    private fun answer(vararg lines: String) =
        TaskRunnable(6, ExecutorHolder().also { it.second = client }, StringList.copyOf(lines.toList())).run()

    // Returns everything written since the last call and clears the buffer, so each assertion sees
    // only the newest request.
    private fun sent() = out.toString("UTF-8").also { out.reset() }

    @Test
    fun optionsDescribeSetupPlay() {
        client.start()
        assertEquals("OPTIONS rtsp://h/s RTSP/1.0\r\nCSeq: 0\r\nUser-Agent: UA\r\n\r\n", sent())
        answer(OK, "CSeq: 0", "Public: OPTIONS, DESCRIBE, SETUP, PLAY", "")
        assertTrue(sent().startsWith("DESCRIBE rtsp://h/s RTSP/1.0\r\nCSeq: 1"))
        answer(OK, "CSeq: 1", "", "v=0", "m=video 0 RTP/AVP 96", "a=control:t1")
        assertTrue(sent().contains("SETUP rtsp://h/s/t1 RTSP/1.0\r\nCSeq: 2"))
        // The lower-case cseq header still matches the request. The session id ab is kept without
        // its timeout part and is sent on PLAY.
        answer(OK, "cseq: 2", "Session: ab;timeout=30", "Transport: RTP/AVP/TCP", "")
        assertTrue(sent().startsWith("PLAY rtsp://h/s RTSP/1.0\r\nCSeq: 3\r\nUser-Agent: UA\r\nSession: ab"))
        // npt=1.5- becomes startMs 1500, and the single RTP-Info entry gives an info list of size
        // 1. The second reply with CSeq 3 adds no event.
        answer(OK, "CSeq: 3", "Range: npt=1.5-", "RTP-Info: url=t1;seq=5;rtptime=9", "")
        answer(OK, "CSeq: 3", "")
        assertEquals(listOf("tracks 1", "play 1500 1"), events)
        // After PLAY the state reads 2; the next test shows a PAUSE reply leaving it at 1.
        assertEquals(2, client.sessionState)
    }

    @Test
    fun playWithoutRangeAndBadRtpInfoThenPause() {
        // Sending through the request sender skips OPTIONS, so this PLAY takes CSeq 0. With no
        // Range header the default range gives startMs 0, and the unparsable RTP-Info gives an
        // empty list rather than an error.
        sender.sendPlay(client.uri, "ab", RtspRange.defaultRange)
        answer(OK, "CSeq: 0", "RTP-Info: bad", "")
        sender.sendPause(client.uri, "ab")
        answer(OK, "CSeq: 1", "")
        assertEquals(listOf("play 0 0"), events)
        assertEquals(1, client.sessionState)
    }

    @Test
    fun unauthorizedRetriesOnceWithPreferredChallenge() {
        client.start()
        sent()
        // Of the two challenges the client picks Digest (scheme 2) over Basic. It resends OPTIONS
        // as CSeq 1 with an Authorization header built from the URI's user u.
        answer("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"",
            "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", "")
        assertEquals(2, client.authInfo.scheme)
        assertTrue(sent().contains("CSeq: 1\r\nUser-Agent: UA\r\nAuthorization: Digest username=\"u\", realm=\"r\""))
        // A second 401 is not retried. It becomes one session error made of the method, the code
        // and the exception type.
        answer("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"r\"", "")
        assertEquals(listOf("OPTIONS 401 RtspException"), events)
    }

    @Test
    fun errorCodesAndMissingSession() {
        // A 461 reply to a UDP transport with client_port is reported as RtspTransportError, while
        // the same code for the TCP transport is a plain RtspException.
        sender.sendSetup(client.uri, null, "RTP/AVP;unicast;client_port=5-6")
        answer("RTSP/1.0 461 Unsupported Transport", "CSeq: 0", "")
        sender.sendSetup(client.uri, null, "RTP/AVP/TCP")
        answer("RTSP/1.0 461 Unsupported Transport", "CSeq: 1", "")
        client.start()
        answer("RTSP/1.0 404 Not Found", "CSeq: 2", "")
        // The CSeq 9 reply matches no sent request and adds no event. The fourth event therefore
        // comes from the 200 SETUP reply that has no Transport header.
        answer("RTSP/1.0 404 Not Found", "CSeq: 9", "")
        sender.sendSetup(client.uri, null, "RTP/AVP/TCP")
        answer(OK, "CSeq: 3", "")
        assertEquals(listOf("SETUP 461 RtspTransportError", "SETUP 461 RtspException", "OPTIONS 404 RtspException"), events.take(3))
        assertTrue(events[3].endsWith("transport header RtspException"))
    }

    @Test
    fun redirectSendsOptionsToNewLocation() {
        // The redirect resets sessionState from 1 to 0 and takes user a from the Location URI. The
        // new OPTIONS request line carries no credentials.
        client.sessionState = 1
        client.start()
        answer("RTSP/1.0 302 Move Temporarily", "CSeq: 0", "Location: rtsp://a:b@other/x", "")
        assertEquals(0, client.sessionState)
        assertEquals("a", client.userInfo.username)
        assertTrue(sent().endsWith("OPTIONS rtsp://other/x RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: UA\r\n\r\n"))
        // A 301 without Location ends in an error callback with no cause, hence the trailing null.
        answer("RTSP/1.0 301 Move Permanently", "CSeq: 1", "")
        assertEquals(listOf("Redirection without new location. null"), events)
    }

    @Test
    fun serverRequestIsAnsweredWith405() {
        client.responder.code = 3
        // A request line from the server, rather than a status line, is answered with 405, which
        // echoes its CSeq and the user agent.
        answer("GET_PARAMETER rtsp://h/s RTSP/1.0", "CSeq: 7", "", "")
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: UA\r\n\r\n", sent())
        // After the reply responder.code is one more than the server's CSeq 7, whatever value it
        // held before.
        assertEquals(8, client.responder.code)
    }

    @Test
    fun streamWriterWritesAndReportsFailuresWhileOpen() {
        // messageWriter writes to out and accounts for both of the counted bytes.
        TaskRunnable(client.messageWriter, byteArrayOf(1, 2), null).run()
        val broken = object : OutputStream() { override fun write(b: Int) = throw IOException() }
        // A failing stream reports one session error while the client is open.
        TaskRunnable(StreamWriter(client, broken, { }), byteArrayOf(3), null).run()
        client.closed = true
        // Once closed is true, the same failure is not reported.
        TaskRunnable(StreamWriter(client, broken, { }), byteArrayOf(4), null).run()
        assertEquals(2, out.size())
        assertEquals(listOf("Failed sending RTSP message. IOException"), events)
    }
}
