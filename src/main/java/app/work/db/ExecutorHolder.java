package app.work.db;

import android.content.Context;

import com.useinsider.insider.e1_2;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera.CameraHelper;
import rtsp.RtspClient;

/**
 * Multi-purpose holder. As a plain pair it carries {@link #first} and {@link #second}; built with a
 * Context it carries that context and a single-thread executor in {@link #first}; as the message
 * handler of an RTSP session {@link #second} is the {@link RtspClient} the onXxxResponse methods
 * advance. The camera helper reads {@link #handler} and {@link #availabilityMap}.
 */
public class ExecutorHolder {

    /** The one background thread the Context-built holders hand out. */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ExecutorHolder");
        thread.setDaemon(true);
        return thread;
    });

    public Object first;

    public Object second;

    public Context context;

    public Object handler;

    public final HashMap<Object, Object> availabilityMap = new HashMap<>();

    public ExecutorHolder() {
    }

    public ExecutorHolder(Context context, int kind) {
        this.context = context;
        this.first = BACKGROUND;
    }

    /** DESCRIBE answered: primary = headers, secondary = the parsed session description. */
    public void onDescribeResponse(CameraHelper response) {
        ((RtspClient) second).onDescribe(response.secondary);
    }

    /** OPTIONS answered: the holder carries the methods of the "Public" header. */
    public void onOptionsResponse(e1_2 methods) {
        ((RtspClient) second).onOptions(RtspClient.methodsOf(methods));
    }

    public void onPauseResponse() {
        ((RtspClient) second).onPause();
    }

    /** PLAY answered: first = the RtspRange, second = the RTP-Info entries. */
    public void onPlayResponse(ExecutorHolder playInfo) {
        ((RtspClient) second).onPlay(playInfo.first, (java.util.List<?>) playInfo.second);
    }

    /** SETUP answered: the holder carries the parsed Session header. */
    public void onSetupResponse(e1_2 session) {
        ((RtspClient) second).onSetup(RtspClient.sessionOf(session));
    }
}
