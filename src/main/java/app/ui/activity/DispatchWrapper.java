/*
 * Packs many unrelated callback roles into one class: each instance carries an integer tag and a
 * target object, and every method casts the target to the type its behaviour needs. The
 * tag-switching methods (the int constructor, toString, run, onFailure, onSuccess) pick a branch
 * by tag; the other methods ignore the tag and assume the target already has the right type.
 * Static and instance AES-GCM helpers put a 12-byte nonce before the ciphertext. Other members
 * prepare media periods, forward audio errors, show in-app views, merge pending events, encode
 * UPC-A barcodes and report image decoding support, and many return fixed values. A caller must
 * build an instance whose tag and target match the method it later calls, or a ClassCastException
 * follows.
 */
package app.ui.activity;

import app.audio.AudioEventTask;
import app.audio.AudioRenderer;
import app.barcode.CodeFormat;
import app.barcode.CodeWriter;
import app.barcode.common.BitGrid;
import app.barcode.oned.Ean13Writer;
import app.camera.CameraHelper;
import app.camera.DualArgTask;
import app.camera.InappViewTask;
import app.camera.SelectionTracker;
import app.camera.SingleArgTask;
import app.capture.CapturedImage;
import app.capture.ImageProcessor;
import app.work.model.PushUtils;
import app.concurrent.ListenableFuture;
import app.config.ConfigOptions;
import app.config.ConfigResult;
import app.config.ConfigSource;
import app.decode.FormatSupport;
import app.dispatch.AudioBuilderApi29;
import app.dispatch2.SizedPool;
import app.display.WindowAttributes;
import app.extract.DataEvent;
import app.extract.DataSourceInfo;
import app.function.ValueMapper;
import app.logging.EventLogger;
import app.media.AudioBuilderApi32;
import app.media.AudioSettings;
import app.media.MediaConstants;
import app.media.MimeTypeUtil;
import app.media.TrackFormat;
import app.media.TrackGroup;
import app.platform.Preconditions2;
import app.platform.Strings;
import app.render.Capabilities;
import app.result.ResultData;
import app.segment.Segment;
import app.source.LoadCallback;
import app.source.Loadable;
import app.source.TrackGroupArray;
import app.stream.SampleStreamWrapper;
import app.stream.StreamPeriod;
import app.stream.StreamSettings;
import app.timing.TimeMapper;
import app.trace.TraceLog;
import app.work.db.CallbackTask;
import app.work.db.CompletionCallback;
import app.work.db.InappManager;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.camera.core.impl.o_2;
import androidx.camera.core.impl.s_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.G_2;

import com.useinsider.insider.A0_2;
import com.useinsider.insider.F0_2;
import com.useinsider.insider.G0_2;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderIdentifiers;
import com.useinsider.insider.O_2;
import com.useinsider.insider.S0_2;
import com.useinsider.insider.U0_2;
import com.useinsider.insider.Z0_2;
import com.useinsider.insider.l_2;
import com.useinsider.insider.m1_2;
import com.useinsider.insider.q_2;
import com.useinsider.insider.r0_2;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Shared implementation of several callback interfaces; {@link #tag} selects which behaviour a
 * method runs and {@link #target} holds the captured object it works on.
 */
public final class DispatchWrapper implements DeletionRequest, ResultConsumer, CallbackToFutureAdapter.Resolver<Object>, CodeWriter, TimeMapper, LoadCallback, FormatSupport, o_2, F0_2, S0_2 {

    /**
     * Read only by the int constructor, toString, run, onFailure and onSuccess; the AudioSettings
     * constructor sets 3 and the Field constructor sets 6.
     */
    public final int tag;

    /** Captured object; its type depends on {@link #tag}. */
    public final Object target;

    /**
     * Tags 8, 15, 17, 18, 19 and 21 get a freshly built target; any other tag falls to the
     * SelectionTracker default, so roles that need an outside object must use the two-argument
     * constructor.
     */
    public DispatchWrapper(int tag) {
        this.tag = tag;
        switch (tag) {
            case 8:
                this.target = new Ean13Writer(0);
                break;
            case 15:
                this.target = new StreamSettings(5,  1.0F, false);
                break;
            case 17:
                this.target = new SparseArray<>();
                break;
            case 18:
                this.target = new SizedPool(20);
                break;
            case 19:
                // Each instance gets its own new Object as the constructor argument, so nothing
                // else holds a reference to it.
                Object lock = new Object();
                this.target = new androidx.camera.core.impl.d_2(lock);
                break;
            case 21:
                this.target = new G_2();
                new HashMap<>();
                break;
            default:
                this.target = new SelectionTracker();
                break;
        }
    }

    /**
     * Nothing checks that the target's type fits the tag; a mismatch shows up later as a
     * ClassCastException in the first method that casts it.
     */
    public DispatchWrapper(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    /** Builds platform audio attributes from the given settings. */
    public DispatchWrapper(AudioSettings settings) {
        this.tag = 3;
        android.media.AudioAttributes.Builder builder =
                new android.media.AudioAttributes.Builder()
                        .setContentType(settings.contentType)
                        .setFlags(settings.flags)
                        .setUsage(settings.usage);
        // The two SDK gates are independent: from S_V2 both helpers run, the API 29 one first,
        // both on the same builder before build().
        int sdk = Strings.sdkInt;
        if (sdk >= Build.VERSION_CODES.Q) {
            AudioBuilderApi29.apply(builder);
        }
        if (sdk >= Build.VERSION_CODES.S_V2) {
            AudioBuilderApi32.apply(builder);
        }
        // The target is the built android.media.AudioAttributes, under tag 3.
        this.target = builder.build();
    }

    public DispatchWrapper(Field field) {
        this.tag = 6;
        this.target = field;
        // Making the field accessible here, once, lets later reflective reads and writes through
        // the target reach non-public fields without an IllegalAccessException.
        field.setAccessible(true);
    }

    /**
     * Decrypts data laid out as a 12-byte nonce followed by AES-GCM ciphertext, using up to
     * 16 bytes of {@code key}.
     */
    public static String decryptWithKey(byte[] data, byte[] key) {
        try {
            // Input of 12 bytes or fewer returns null without touching the cipher; input of 13 to
            // 27 bytes reaches doFinal but is shorter than the 16-byte tag plus nonce, so it
            // throws and also yields null.
            if (data.length > 12) {
                // Key bytes past 16 are ignored and a shorter key fills only the start of the
                // 16-byte buffer; for a 10-byte key, bytes 0 to 9 are copied and bytes 10 to 15
                // stay zero.
                int keyLength = Math.min(key.length, 16);
                byte[] nonce = new byte[12];
                int cipherLength = data.length - 12;
                byte[] cipherText = new byte[cipherLength];
                byte[] keyBytes = new byte[16];
                System.arraycopy(data, 0, nonce, 0, 12);
                System.arraycopy(data, 12, cipherText, 0, cipherLength);
                System.arraycopy(key, 0, keyBytes, 0, keyLength);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // The 128-bit tag length must match the encrypting side; doFinal checks the tag
                // and throws AEADBadTagException on any change to nonce, ciphertext or key.
                GCMParameterSpec spec = new GCMParameterSpec(128, nonce);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), spec);
                byte[] plain = cipher.doFinal(cipherText);
                // The String constructor without a charset decodes with the platform default
                // charset.
                return new String(plain);
            }
        } catch (Exception ex) {
            // Any failure, including a NullPointerException for null data or key, is passed to
            // Insider.Instance.putException, and the method then returns null.
            Insider.Instance.putException(ex);
        }
        return null;
    }

    private final void doNothing() {}

    /**
     * Encrypts with AES-GCM using up to 16 bytes of {@code key}. A random 12-byte nonce is
     * prepended to the ciphertext; the result is Base64 without wrapping.
     */
    public static String encryptWithKey(byte[] data, byte[] key) {
        try {
            byte[] nonce = new byte[12];
            byte[] keyBytes = new byte[16];
            int keyLength = Math.min(key.length, 16);
            // A new random nonce on every call matters because AES-GCM must never reuse a nonce
            // under the same key.
            new SecureRandom().nextBytes(nonce);
            System.arraycopy(key, 0, keyBytes, 0, keyLength);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec spec = new GCMParameterSpec(128, nonce);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), spec);
            byte[] cipherText = cipher.doFinal(data);
            // Example: 5 input bytes give 21 ciphertext bytes (5 plus the 16-byte tag), 33 bytes
            // with the nonce, and 44 Base64 characters; after Base64 decoding, decryptWithKey
            // accepts this layout.
            byte[] out = new byte[cipherText.length + 12];
            System.arraycopy(nonce, 0, out, 0, 12);
            System.arraycopy(cipherText, 0, out, 12, cipherText.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception ex) {
            Insider.Instance.putException(ex);
            return null;
        }
    }

    /** Decrypts a 12-byte nonce followed by AES-GCM ciphertext with the captured key. */
    public String decrypt(byte[] data) {
        // Unlike decryptWithKey, the target must already be a complete AES key of 16, 24 or 32
        // bytes; any other length makes init throw, which is caught and yields null.
        try {
            // The input must be raw bytes that start with the nonce, so the Base64 text and the
            // header byte that encrypt writes have to be stripped first.
            if (data.length > 12) {
                byte[] nonce = new byte[12];
                int cipherLength = data.length - 12;
                byte[] cipherText = new byte[cipherLength];
                System.arraycopy(data, 0, nonce, 0, 12);
                System.arraycopy(data, 12, cipherText, 0, cipherLength);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                GCMParameterSpec spec = new GCMParameterSpec(128, nonce);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec((byte[]) target, "AES"), spec);
                byte[] plain = cipher.doFinal(cipherText);
                return new String(plain);
            }
        } catch (Exception ex) {
            Insider.Instance.putException(ex);
        }
        return null;
    }

    /**
     * Encrypts with the captured key and a random nonce. Output is one header byte, the 12-byte
     * nonce and the ciphertext, Base64 without wrapping.
     */
    public String encrypt(byte[] data, Z0_2 header) {
        try {
            // Only the first byte of header.b() is copied; an empty array makes arraycopy throw,
            // which is caught, and null is returned.
            byte[] headerBytes = header.b();
            byte[] nonce = new byte[12];
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec spec = new GCMParameterSpec(128, nonce);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((byte[]) target, "AES"), spec);
            byte[] cipherText = cipher.doFinal(data);
            // The 13 extra bytes are the one header byte plus the 12-byte nonce; for example, 5
            // input bytes give 21 ciphertext bytes and a 34-byte output.
            byte[] out = new byte[cipherText.length + 13];
            System.arraycopy(headerBytes, 0, out, 0, 1);
            System.arraycopy(nonce, 0, out, 1, 12);
            System.arraycopy(cipherText, 0, out, 13, cipherText.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception ex) {
            Insider.Instance.putException(ex);
            return null;
        }
    }

    /** Adds the in-app web view to its container, or logs why the layout cannot take it. */
    public void showView(View view) {
        // The target must be an InappViewTask whose message is an m1_2.
        InappViewTask task = (InappViewTask) this.target;
        boolean suitable;
        // The suitability check has its own try so that a failure there returns before any counter
        // or view is changed.
        try {
            suitable = ((m1_2) task.message).C();
        } catch (Exception ex) {
            Insider.Instance.putException(ex);
            return;
        }
        m1_2 message = (m1_2) task.message;
        try {
            if (suitable) {
                // The counter on message.l moves only when the task asks for it, so the same view
                // can be added again without being counted twice.
                if (task.countShow) {
                    message.l++;
                }
                // The view is hidden but keeps its layout space while the web
                // view is added.
                message.e.setVisibility(View.INVISIBLE);
                // addView throws IllegalStateException if the view already has a parent; the outer
                // catch passes it to putException after the visibility change has already taken
                // effect.
                message.s.addView(view);
                com.useinsider.insider.o_2.i("web_view", "Webview has been added to the superview.", task.details,
                        "Inapp-show");
                return;
            }
            // JSONObject.put can throw JSONException, so the log call stays inside the try.
            com.useinsider.insider.o_2.j("inapp", A0_2.DECORVIEW_OR_INSIDER_LAYOUT_NOT_SUITABLE_IN_CONTENT.a(),
                    new JSONObject().put("inapp_id", message.x.f).put("variant_id", message.x.d), "Inapp-show");
        } catch (Exception ex) {
            Insider.Instance.putException(ex);
        }
    }

    public void handleSelection(int index, boolean selected) {
        SelectionTracker tracker = (SelectionTracker) this.target;
        // Only a true flag acts; a false flag leaves the tracker unchanged rather than clearing
        // the index.
        if (selected) {
            tracker.select(index);
        }
    }

    /** Builds a result from the source's entries; only an empty entry map is accepted. */
    public ConfigResult buildResult() {
        Map map = ((ConfigSource) target).entries();
        ConfigOptions options = new ConfigOptions();
        ConfigResult result = new ConfigResult();
        // Any non-empty map throws, so a returned result always holds the source's own empty map
        // and a fresh default ConfigOptions.
        if (!map.isEmpty()) {
            throw new IllegalArgumentException();
        }
        result.entries = map;
        result.options = options;
        return result;
    }

    @Override
    public String toString() {
        switch (tag) {
            case 20:
                // Example: a target whose toString is "X" gives "[Result: <Value: X>]"; every
                // other tag uses Object.toString.
                return "[Result: <" + ("Value: " + (s_2) target) + ">]";
            default:
                return super.toString();
        }
    }

    @Override
    public void run() {
        // Tag 23 restarts the session after an identifier change, tag 24 handles a partner-name
        // change, tag 25 does nothing, and any other tag runs the in-app show checks on an
        // InappViewTask target.
        switch (tag) {
            case 23:
                InappManager manager = (InappManager) target;
                ((l_2) manager.queue).B((String) manager.templates,  (InsiderIdentifiers) manager.activeTemplates);
                ((l_2) manager.queue).P(r0_2.SESSION_START_REQUEST_REASON_INSIDER_ID_CHANGE);
                // The listener is optional; when it is null only the two queue calls above run.
                O_2 listener = (O_2) manager.pendingTemplates;
                if (listener != null) {
                    listener.a((String) manager.templates);
                }
                return;
            case 24:
                CameraHelper helper = (CameraHelper) target;
                EventLogger.log(U0_2.reinitSessionStopCompleted, Log.INFO, (String) helper.primary);
                // Setting G0_2.w here means the default branch below skips its blocking path for
                // any in-app shown later.
                G0_2.w = true;
                // One assignment stores the partner name both in the static G0_2.b and in a local
                // for the core.X call at the end.
                String partnerName = G0_2.b = (String) helper.primary;
                l_2 core = (l_2) helper.secondary;
                core.c();
                r0_2 reason = r0_2.SESSION_START_REQUEST_REASON_PARTNER_NAME_CHANGE;
                try {
                    // getString defaults to "", so a missing key and an empty saved value both
                    // complete the callback at once with an empty string; otherwise the parsed
                    // identifiers go through core.j.y with a CallbackTask.
                    CompletionCallback callback = new CompletionCallback(13, core, reason);
                    String stored = core.n.getString("saved_identifiers", "");
                    if (stored.isEmpty()) {
                        callback.complete("");
                    } else {
                        // Malformed saved text makes the JSONObject constructor throw; that
                        // exception goes to core.A, and core.X still runs after the catch.
                        JSONObject saved = new JSONObject(stored);
                        core.j.y(core.r, saved, new CallbackTask(core, saved, callback));
                    }
                } catch (Exception ex) {
                    core.A(ex);
                }
                core.X(partnerName);
                return;
            case 25:
                break;
            default:
                InappViewTask task = (InappViewTask) target;
                try {
                    Activity activity = ((m1_2) task.message).h;
                    Rect frame = new Rect();
                    View rootView = activity.findViewById(android.R.id.content);
                    rootView.getWindowVisibleDisplayFrame(frame);
                    // The root view's bottom serves as the screen height and the visible frame's
                    // bottom as the top of whatever covers it.
                    int screenHeight = rootView.getRootView().getBottom();
                    // More than 15% of the screen hidden means the soft keyboard is open.
                    boolean keyboardOpen = (screenHeight - frame.bottom) > screenHeight * 0.15;
                    m1_2 m = (m1_2) task.message;
                    if (keyboardOpen) {
                        com.useinsider.insider.o_2.j("inapp", A0_2.KEYBOARD_IS_OPEN.a(),
                                new JSONObject().put("inapp_id", m.x.f).put("variant_id", m.x.d).put("dismiss_type", 7), "Inapp-show");
                        // The dismiss type 7 is both logged and stored in m.m before m.L() runs,
                        // so the two must be changed together.
                        m.m = 7;
                        m.L();
                        return;
                    }
                    // When G0_2.w is false the block is always logged, but the in-app is stopped
                    // and reported through logBlockedInapp only if m.E, the value logged under
                    // ignore_inapp_blocking, is false.
                    if (!G0_2.w) {
                        try {
                            com.useinsider.insider.o_2.i("inapp", "Inapp blocked in invalidate",
                                    new JSONObject()
                                            .put("ignore_inapp_blocking", m.E)
                                            .put("inapp_id", m.x.f)
                                            .put("variant_id", m.x.d)
                                            .toString(),
                                    "Inapp-invalidate");
                        } catch (Exception ignored) {
                            // If building the JSON fails, the same message is still logged with an
                            // empty object.
                            com.useinsider.insider.o_2.i("inapp", "Inapp blocked in invalidate", "{}", "Inapp-invalidate");
                        }
                        if (!m.E) {
                            Insider.Instance.logBlockedInapp(m.x.f, m.x.d);
                            return;
                        }
                    }
                    if (m.z) {
                        Window window = m.h.getWindow();
                        // The extra layout attributes are applied only from SDK 28.
                        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        // Changes to the returned LayoutParams take effect only once they are
                        // passed back through setAttributes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            final WindowManager.LayoutParams attr = window.getAttributes();
                            WindowAttributes.applyFullscreenLayout(attr);
                            window.setAttributes(attr);
                        }
                    }
                    // m1_2.M runs last, only after the keyboard and blocking checks have both let
                    // the in-app through.
                    m1_2.M(m);
                } catch (Exception ex) {
                    Insider.Instance.putException(ex);
                }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Only tag 1 passes the failure on to a completer; any other tag logs it and completes
        // nothing.
        switch (tag) {
            case 1:
                ((CallbackToFutureAdapter.Completer<?>) target).setException(t);
                return;
            default:
                TraceLog.error("SurfaceProcessorNode", "Downstream node failed to provide Surface.", t);
                return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (tag) {
            case 1:
                CallbackToFutureAdapter.Completer<Object> completer = (CallbackToFutureAdapter.Completer<Object>) this.target;
                try {
                    completer.set(result);
                } catch (Throwable th) {
                    // If set throws, the completer receives that throwable instead, so the future
                    // still ends.
                    completer.setException(th);
                }
                return;
            default:
                CapturedImage image = (CapturedImage) result;
                CallbackTask task = (CallbackTask) this.target;
                ImageProcessor processor = (ImageProcessor) task.target;
                // A released processor gets no more work; the image is closed here because no task
                // will receive it.
                if (processor.released.get()) {
                    image.close();
                    return;
                }
                // From here the two posted tasks hold the image, so this method does not close it.
                processor.post(new DualArgTask(17, processor, image), new SingleArgTask(image, 13));
                return;
        }
    }

    @Override
    public void onSampleReady(Loadable source) {
        SampleStreamWrapper stream = (SampleStreamWrapper) source;
        StreamPeriod period = (StreamPeriod) target;
        // The callback receives the period rather than the stream that became ready.
        period.callback.onSampleReady(period);
    }

    /** Once every stream is prepared, collects all their track groups and reports the period as prepared. */
    public void buildTrackArray() {
        StreamPeriod period = (StreamPeriod) target;
        // Each stream's preparation calls this once; with three streams the first two calls leave
        // the count at 2 and 1 and return, and only the third builds the array.
        if (--period.pendingPrepareCount > 0) {
            return;
        }
        int length = 0;
        // A first pass sums the group counts so the array is sized exactly before copying.
        for (SampleStreamWrapper stream : period.streams) {
            stream.checkPrepared();
            length = length + stream.trackGroups.length;
        }
        TrackGroup[] groups = new TrackGroup[length];
        int index = 0;
        // The second pass copies groups in stream order with one index running across streams;
        // streams with 2 and 3 groups fill slots 0-1 and 2-4.
        for (SampleStreamWrapper stream : period.streams) {
            stream.checkPrepared();
            int groupCount = stream.trackGroups.length;
            int i = 0;
            while (i < groupCount) {
                stream.checkPrepared();
                groups[index] = stream.trackGroups.get(i);
                i++;
                index++;
            }
        }
        // The array is set before onPrepared so the callback can read it.
        period.trackGroups = new TrackGroupArray(groups);
        period.callback.onPrepared(period);
    }

    /** Logs an audio sink error and forwards it on the event handler, if there is one. */
    public void onAudioSinkError(Exception e) {
        // The error is always logged; it is forwarded only when the dispatcher has a handler, and
        // then it runs on the handler's thread, not the caller's.
        Preconditions2.log("MediaCodecAudioRenderer", "Audio sink error", e);
        AudioRenderer renderer = (AudioRenderer) target;
        CompletionCallback callback = renderer.eventDispatcher;
        Handler handler = (Handler) callback.target;
        if (handler != null) {
            handler.post(new AudioEventTask(callback, e, 4));
        }
    }

    public void onEventNoop(DataEvent e) {}

    @Override
    public Object v(Object wire) {
        if (wire == null) return null;
        com.useinsider.insider.S0_2 converter = (com.useinsider.insider.S0_2) target;
        if (wire instanceof org.json.JSONArray) {
            org.json.JSONArray arr = (org.json.JSONArray) wire;
            java.util.ArrayList<Object> out = new java.util.ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                out.add(converter.B(arr.opt(i)));
            }
            return out;
        }
        if (wire instanceof java.util.List) {
            java.util.List<?> in = (java.util.List<?>) wire;
            java.util.ArrayList<Object> out = new java.util.ArrayList<>(in.size());
            for (int i = 0; i < in.size(); i++) {
                out.add(converter.B(in.get(i)));
            }
            return out;
        }
        if (wire.getClass().isArray()) {
            int len = java.lang.reflect.Array.getLength(wire);
            java.util.ArrayList<Object> out = new java.util.ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                out.add(converter.B(java.lang.reflect.Array.get(wire, i)));
            }
            return out;
        }
        return null;
    }

    public void onUpdate(DataEvent e) {}

    /** Encodes UPC-A as EAN-13 by prefixing a zero. */
    @Override
    public BitGrid encodeUpcA(String contents, CodeFormat format, EnumMap hints) {
        // The format is checked before the contents, which pass through unchecked; "036000291452"
        // becomes the 13 digits "0036000291452". The Ean13Writer target comes from the tag 8
        // constructor.
        if (format != CodeFormat.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
        }
        String ean13 = "0" + contents;
        return ((Ean13Writer) target).encode(ean13, CodeFormat.EAN_13, hints);
    }

    @Override
    public androidx.camera.core.impl.A_2 q() {
        return androidx.camera.core.impl.O_2.c;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        FutureList list = (FutureList) target;
        // checkState rejects a second completer before anything is replaced, so the first one
        // attached stays.
        PushUtils.Companion.checkState(list.completer == null, "The result can only set once!");
        list.completer = completer;
        // The label uses this instance's toString, which for any tag but 20 is Object.toString.
        return "ListFuture[" + this + "]";
    }

    /** Moves pending entries into the stored map, merging maps and lists kept under the same key. */
    public void mergePendingEvents() {
        // Each pending entry in queue.l moves into queue.k: two ConcurrentHashMaps merge with
        // putAll, where pending values win on shared keys; two ArrayLists append, so [1] plus [2]
        // gives [1, 2]; any other pair is replaced by the pending value.
        q_2 queue = ((l_2) target).g;
        try {
            for (Object item : queue.l.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                String key = (String) entry.getKey();
                Object fresh = entry.getValue();
                if (queue.k.containsKey(key)) {
                    Object existing = queue.k.get(key);
                    if (existing instanceof java.util.concurrent.ConcurrentHashMap
                            && fresh instanceof java.util.concurrent.ConcurrentHashMap) {
                        ((java.util.concurrent.ConcurrentHashMap) existing)
                                .putAll((java.util.concurrent.ConcurrentHashMap) fresh);
                        continue;
                    }
                    if (existing instanceof java.util.ArrayList && fresh instanceof java.util.ArrayList) {
                        ((java.util.ArrayList) existing).addAll((java.util.ArrayList) fresh);
                        continue;
                    }
                }
                queue.k.put(key, fresh);
            }
            // The pending map is cleared only after the whole loop has run.
            queue.l.clear();
        } catch (Exception ex) {
            queue.j(ex);
        }
        EventLogger.log(U0_2.flushingFailed, Log.INFO);
    }

    public DataSourceInfo getSource() {
        return (DataSourceInfo) target;
    }

    /** Reports decoding support for image MIME types, depending on the SDK level. */
    public int getImageCapability(TrackFormat codec) {
        String mime = codec.mimeType;
        // A null or non-image MIME type returns the capability built from 0 without entering
        // either switch.
        if (mime != null && MimeTypeUtil.isImage(mime)) {
            int sdk = Strings.sdkInt;
            // 65535 marks an image MIME type that none of the cases match, and such a type falls
            // to the default capability built from 1.
            char c = 65535;
            switch (mime) {
                case "image/avif":
                    c = 0;
                    break;
                case "image/heic":
                    c = 1;
                    break;
                case "image/heif":
                    c = 2;
                    break;
                case "image/jpeg":
                    c = 3;
                    break;
                case "image/webp":
                    c = 4;
                    break;
                case "image/bmp":
                    c = 5;
                    break;
                case "image/png":
                    c = 6;
                    break;
                default:
                    break;
            }
            switch (c) {
                case 0:
                    // AVIF gets the higher capability only from UPSIDE_DOWN_CAKE, HEIC and HEIF
                    // from O, and JPEG, WebP, BMP and PNG on every SDK; "image/heic" on SDK 25
                    // therefore gives the capability built from 1.
                    return sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? Capabilities.create(4, 0, 0, 0) : Capabilities.create(1, 0, 0, 0);
                case 1:
                case 2:
                    return sdk >= Build.VERSION_CODES.O ? Capabilities.create(4, 0, 0, 0) : Capabilities.create(1, 0, 0, 0);
                case 3:
                case 4:
                case 5:
                case 6:
                    return Capabilities.create(4, 0, 0, 0);
                default:
                    return Capabilities.create(1, 0, 0, 0);
            }
        }
        return Capabilities.create(0, 0, 0, 0);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public UUID getUuid() {
        // Every instance returns the same shared UUID, whatever its tag.
        return MediaConstants.defaultUuid;
    }

    public int getVersion() {
        return 1;
    }

    @Override
    public long getDefaultLong() {
        return 0;
    }

    @Override
    public Object D(java.lang.Number number) {
        return null;
    }

    public boolean isAllowed(java.lang.String str) {
        return false;
    }

    @Override
    public java.lang.Object i(java.lang.String str) {
        return null;
    }

    @Override
    public long getMinimum(long maximum, long globalMin) {
        return 0;
    }

    @Override
    public long getUnsetTimeUs(long presentationTimeUs, long lastSyncSampleTimeUs) {
        // The same constant comes back whatever the two times are.
        return -9223372036854775807L;
    }

    @Override
    public long adjustLong(long presentationTimeUs) {
        return 0;
    }

    @Override
    public Segment getChunk(long positionUs) {
        // The target Segment comes back for any position.
        return (Segment) target;
    }

    @Override
    public ListenableFuture apply(Object captureResult) {
        // The mapper runs at once on the calling thread, and the result is wrapped by
        // AppInstallRequest.immediate; anything map throws leaves apply before a future exists.
        return AppInstallRequest.immediate(((ValueMapper) target).map(captureResult));
    }

    @Override
    public java.lang.Object F(Boolean value) {
        return null;
    }

    @Override
    public long clampLong(long presentationTimeUs, long sampleTimeUs) {
        return 0;
    }

    @Override
    public long scaleLong(long maximum) {
        return 1;
    }

    @Override
    public long selectLong(long requestedTimeUs, long candidateTimeUs) {
        // The candidate time is always chosen and the requested time is ignored.
        return candidateTimeUs;
    }

    @Override
    public long ratioLong(long limit, long fraction) {
        return 1;
    }

    public ResultData getDefaultResult() {
        return null;
    }
}
