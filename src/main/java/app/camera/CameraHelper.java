package app.camera;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;

import app.camera.host.CameraHost;
import app.dispatch.AvailabilityWrapper;
import app.dispatch.CameraDispatchException;
import app.dispatch.CameraStateCallback;
import app.media.parse.BitReader;
import app.media.parse.SectionHeader;
import app.media.parse.TransportPacket;
import app.media.reader.SectionReader;
import app.media.time.Clock;
import app.media.ts.Demuxer;
import app.media.ts.PacketSinkHolder;
import app.media.ts.SectionState;
import app.media.ts.Stream;
import app.text.emoji.DeletableSpan;
import app.text.emoji.GlyphRef;
import app.text.emoji.TextRenderer;
import app.text.table.Table;
import app.ui.activity.ActivityListener;
import app.ui.activity.DispatchWrapper;
import app.ui.focus.FocusSearch;
import app.ui.list.FocusState;
import app.ui.list.LayoutParams;
import app.work.db.ExecutorHolder;
import app.work.future.ResultFuture;
import app.work.model.ErrorState;
import app.work.model.State;
import app.work.model.SuccessState;
import app.work.result.ResultConsumer;

import com.useinsider.insider.I0_2;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderEvent;
import com.useinsider.insider.InsiderProduct;
import com.useinsider.insider.K0_2;
import com.useinsider.insider.N0_2;
import com.useinsider.insider.R0_2;
import com.useinsider.insider.V0_2;
import com.useinsider.insider.X0_2;
import com.useinsider.insider.j0_2;
import com.useinsider.insider.l_2;
import com.useinsider.insider.s1_2;
import com.useinsider.insider.t0_2;
import com.useinsider.insider.y_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

public class CameraHelper implements State, PacketSinkHolder, ActivityListener, s1_2 {
    public Object primary;
    public Object secondary;

    /**
     * Constructors only store the pair; each method casts the fields to the types it needs, so a
     * helper must be built with the pair that method expects.
     */
    public CameraHelper(final Object primary, final Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Any exception, including one from the tagged event, is reported through putException and
     * swallowed, so callers never see a failure.
     */
    public static void logRecommendationEvent(int recommendationId, InsiderProduct product, String action, String requestUrl) {
        try {
            final ConcurrentHashMap<String, Object> parameters = new ConcurrentHashMap<>();
            parameters.put("recommendation_id", recommendationId);
            parameters.put("action", action);
            final InsiderEvent event = Insider.Instance.tagEvent("mobile_recommendation_log");
            event.addParameters(parameters);
            if (product != null) {
                event.addParameters(product.getProductSummary());
            }
            // A null URL leaves the "request_url" parameter out entirely instead of sending an
            // empty value.
            if (requestUrl != null) {
                event.addParameterWithString("request_url", requestUrl);
            }
            event.build();
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    public static void sendRecommendationLog(int recommendationId, InsiderProduct product, String action, String requestUrl) {
        try {
            final ConcurrentHashMap<String, Object> logMap = new ConcurrentHashMap<>();
            logMap.put("recommendation_id", recommendationId);
            logMap.put("action", action);

            // Product fields are added only for a non-null product, so a null product still logs
            // the id and action.
            if (product != null) {
                logMap.put("product", product.getProductSummary());
                logMap.put("product_id", product.getProductID());
                logMap.put("name", product.getName());
                logMap.put("price", product.getUnitPrice());
                logMap.put("taxonomy", product.getTaxonomyString());
                logMap.put("currency", product.getCurrency());
                logMap.put("image_url", product.getImageURL());
            }

            if (product != null && product.getGroupCode() != null) {
                logMap.put("groupcode", product.getGroupCode());
            }
            // The tagged event is sent before the log map is queued; if the event step throws, its
            // own catch reports it and the map is still queued.
            logRecommendationEvent(recommendationId, product, action, requestUrl);
            Insider.Instance.putRecommendationLog(logMap);

        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    /**
     * Deletes a whole span under a collapsed cursor instead of a single character.
     *
     * @param editable   the editable of the EditText
     * @param event      the key press event; keys with meta modifiers are ignored
     * @param isBackward true to also remove a span that starts at the cursor, false to also remove
     *                   one that ends at the cursor
     * @return true if a span under the cursor has been deleted, otherwise false
     */
    public static boolean deleteSpanAtCursor(final Editable editable,
                                             final KeyEvent event, final boolean isBackward) {
        // Any modifier such as Shift or Alt leaves the key to the default handler.
        if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            return false;
        }

        final int selectionStart = Selection.getSelectionStart(editable);
        final int selectionEnd = Selection.getSelectionEnd(editable);
        // Only a collapsed cursor qualifies; a range selection or a missing selection (-1) falls
        // back to normal deletion.
        if (!(selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd)) {
            return false;
        }

        final DeletableSpan[] spans = editable.getSpans(selectionStart, selectionEnd,
                DeletableSpan.class);
        if (spans == null || spans.length <= 0) {
            return false;
        }

        for (final DeletableSpan span : spans) {
            final int spanStart = editable.getSpanStart(span);
            final int spanEnd = editable.getSpanEnd(span);
            // For a span over [3, 7]: backward removes it with the cursor at 3, forward with the
            // cursor at 7, and a cursor at 4, 5 or 6 removes it either way.
            final boolean needRemove = isBackward && spanStart == selectionStart
                    || !isBackward && spanEnd == selectionStart
                    || selectionStart > spanStart && selectionStart < spanEnd;
            if (needRemove) {
                // Only the first matching span is deleted; the true return tells the caller the
                // key press was consumed.
                editable.delete(spanStart, spanEnd);
                return true;
            }
        }
        return false;
    }

    @Override
    public void a() {
        l_2 controller = ((l_2) this.secondary);
        t0_2 reason = t0_2.SESSION_STOP_REQUEST_REASON_PARTNER_NAME_CHANGE;
        DispatchWrapper wrapper = new DispatchWrapper(this, 24);
        controller.L(reason, wrapper);
    }

    @Override
    public void processTransportPacket(TransportPacket packet) {
        if (packet.getFlags() != 0) {
            return;
        }
        if ((packet.getFlags() & 0x80) == 0) {
            return;
        }
        packet.skip(6);
        // Each entry is four bytes: a 16-bit program number, 3 reserved bits and a 13-bit id.
        int entryCount = packet.remaining() / 4;
        int index = 0;
        Demuxer demuxer;
        while (true) {
            demuxer = (Demuxer) this.secondary;
            if (index >= entryCount) {
                break;
            }
            BitReader reader = (BitReader) this.primary;
            packet.copyTo(0, 4, reader.buffer);
            reader.setPosition(0);
            int programNumber = reader.readBits(16);
            reader.skipBits(3);
            // Program number 0 carries no stream id here, so its 13 bits are skipped.
            if (programNumber == 0) {
                reader.skipBits(13);
            } else {
                int pid = reader.readBits(13);
                // An id that is already mapped keeps its existing stream, so streamCount rises
                // once per new id only.
                if (demuxer.streams.get(pid) == null) {
                    demuxer.streams.put(pid, new Stream(new SectionReader(demuxer, pid)));
                    ++demuxer.streamCount;
                }
            }
            ++index;
        }
        // In every mode except 2 the stream under key 0 is dropped once the table has been read.
        if (demuxer.mode != 2) {
            demuxer.streams.remove(0);
        }
    }

    @Override
    public void onSectionStart(SectionHeader header, Clock clock, SectionState state) {
    }

    public K0_2 buildFilter() {
        K0_2 filterResult = null;
        // Returns null for any other value of primary and for an empty rule list.
        switch ((X0_2) this.primary) {
            case EQUAL:
                if (!((ArrayList) this.secondary).isEmpty()) {
                    // EQUAL uses only the first rule in the list; any further rules are ignored.
                    V0_2 rule = (V0_2) ((ArrayList) this.secondary).get(0);
                    final List values =
                            (List) rule.c.stream().
                                    map(new y_2(2)).
                                    filter(new N0_2()).
                                    collect(Collectors.toList());
                    filterResult = new R0_2(rule.b, new j0_2(values), rule.d);
                }
                break;
            case AND:
                if (!((ArrayList) this.secondary).isEmpty()) {
                    List filterRules =
                            (List) ((ArrayList) this.secondary).stream().
                                    map(new y_2(1)).
                                    collect(Collectors.toList());
                    filterResult = new I0_2(filterRules, 0);
                }
                break;
            case OR:
                if (!((ArrayList) this.secondary).isEmpty()) {
                    List filterRules =
                            (List) ((ArrayList) this.secondary).stream().
                                    map(new y_2(3)).
                                    collect(Collectors.toList());
                    filterResult = new I0_2(filterRules, 1);
                }
                break;
            default:
                break;
        }
        return filterResult;
    }

    /**
     * Returns null both when the product has no recorded ids and when the lookup throws.
     */
    public Set<Integer> getRecordedIds(InsiderProduct insiderProduct) {
        try {
            return ((ConcurrentHashMap<String, Set<Integer>>) this.primary).get(insiderProduct.getProductID());
        } catch (Exception e) {
            Insider.Instance.putException(e);
            return null;
        }
    }

    public void recordClick(int recommendationId, InsiderProduct insiderProduct) {
        try {
            // Clicks are recorded only for recommendation ids already in the tracked list.
            if (((ArrayList<Integer>) this.secondary).contains(recommendationId)) {
                try {
                    final String productID = insiderProduct.getProductID();
                    Set<Integer> set = getRecordedIds(insiderProduct);
                    if (set == null) {
                        set = new HashSet<>();
                    }
                    // A repeated click with the same id leaves the set unchanged.
                    set.add(recommendationId);
                    ((ConcurrentHashMap<String, Set<Integer>>) this.primary).put(productID, set);
                } catch (Exception e) {
                    Insider.Instance.putException(e);
                }
                // The log is sent even if recording the id failed, since that failure is caught by
                // the inner handler.
                sendRecommendationLog(recommendationId, insiderProduct, "click", null);
            }
        } catch (Exception e) {
            Insider.Instance.putException(e);
        }
    }

    public void clearState() {
        this.primary = null;
        this.secondary = null;
    }

    /**
     * Walks the children from {@code fromIndex} towards {@code toIndex} and returns the first one
     * matching the preferred flags, or else the last one matching the acceptable flags.
     */
    public View findNextFocus(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        FocusState focusState = (FocusState) this.primary;
        int parentStart;
        // Mode 0 measures along left and right edges; any other mode uses top and bottom.
        switch (focusState.mode) {
            case 0:
                parentStart = focusState.layout.getPaddingStart();
                break;
            default:
                parentStart = focusState.layout.getPaddingEnd();
        }
        int axisStart;
        int spanBefore;
        switch (focusState.mode) {
            case 0:
                axisStart = focusState.layout.viewStart;
                spanBefore = focusState.layout.getSpanBefore();
                break;
            default:
                axisStart = focusState.layout.viewEnd;
                spanBefore = focusState.layout.getSpanAfter();
        }
        int axisSize = axisStart - spanBefore;
        int step = (toIndex > fromIndex ? 1 : -1);
        View bestCandidate = null;
        // toIndex is exclusive; when fromIndex equals toIndex no child is checked and null is
        // returned.
        for (; fromIndex != toIndex; fromIndex += step) {
            View child = focusState.layout.getChild(fromIndex);
            int childStart;
            int startMargin;
            switch (focusState.mode) {
                case 0: {
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    childStart = child.getLeft() - params.insets.left;
                    startMargin = params.leftMargin;
                    break;
                }
                default: {
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    childStart = child.getTop() - params.insets.top;
                    startMargin = params.topMargin;
                    break;
                }
            }
            // Insets and margins widen the child's extent, e.g. left 10 with inset 2 and margin 4
            // gives 4.
            int childLow = childStart - startMargin;
            int childEnd;
            int endMargin;
            switch (focusState.mode) {
                case 0: {
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    childEnd = child.getRight() + params.insets.right;
                    endMargin = params.rightMargin;
                    break;
                }
                default: {
                    LayoutParams params = (LayoutParams) child.getLayoutParams();
                    childEnd = child.getBottom() + params.insets.bottom;
                    endMargin = params.bottomMargin;
                    break;
                }
            }
            int childHigh = childEnd + endMargin;
            FocusSearch focusSearch = (FocusSearch) this.secondary;
            focusSearch.axisStart = parentStart;
            focusSearch.axisSize = axisSize;
            focusSearch.crossStart = childLow;
            focusSearch.crossEnd = childHigh;
            if (preferredFlags != 0) {
                focusSearch.direction = preferredFlags;
                if (focusSearch.matches()) {
                    // A preferred match ends the search at once.
                    return child;
                }
            }

            if (acceptableFlags != 0) {
                focusSearch.direction = acceptableFlags;
                if (focusSearch.matches()) {
                    // Acceptable matches keep overwriting, so the last one in walk order wins.
                    bestCandidate = child;
                }
            }
        }

        return bestCandidate;
    }

    public CameraCharacteristics getCharacteristics(String cameraId) throws CameraDispatchException {
        try {
            return ((CameraManager) this.primary).getCameraCharacteristics(cameraId);
        } catch (CameraAccessException ex) {
            throw new CameraDispatchException(ex);
        }
    }

    public Set emptyIds() throws CameraDispatchException {
        return Collections.emptySet();
    }

    public boolean hasGlyph(CharSequence text, int start, int end, GlyphRef ref) {
        boolean returnValue = true;
        // state caches the lookup: 0 = not checked yet, 1 = missing, 2 = present
        if (ref.state == 0) {
            final TextRenderer renderer = (TextRenderer) this.secondary;
            final Table table = ref.getTable();
            final int fieldOffset = table.offset(8);
            if (fieldOffset != 0) {
                table.buffer.getShort(fieldOffset + table.position);
            }
            final ThreadLocal builders = TextRenderer.builders;
            if (builders.get() == null) {
                builders.set(new StringBuilder());
            }
            // The per-thread builder is reused, so it is cleared before the text is copied in.
            final StringBuilder sb = (StringBuilder) builders.get();
            sb.setLength(0);
            while (start < end) {
                sb.append(text.charAt(start));
                ++start;
            }
            final Paint paint = renderer.paint;
            final String glyph = sb.toString();
            ref.state = paint.hasGlyph(glyph) ? 2 : 1;
        }
        if (ref.state != 2) {
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * Every state is posted to the LiveData; only success and error states complete the future, so
     * in-progress states just update observers.
     */
    public void dispatchState(final ResultConsumer resultConsumer) {
        ((MutableLiveData) this.secondary).postValue(resultConsumer);
        if (resultConsumer instanceof SuccessState) {
            ((ResultFuture) this.primary).setSuccess((SuccessState) resultConsumer);
        } else if (resultConsumer instanceof ErrorState) {
            ((ResultFuture) this.primary).setError(((ErrorState) resultConsumer).throwable);
        }
    }

    @Override
    public void onFailure(final Throwable throwable) {
        // A failure still completes the completer with an empty list rather than an exception.
        List<Object> result = Collections.unmodifiableList(Collections.emptyList());
        ((CallbackToFutureAdapter.Completer) this.primary).set(result);
        ((ScheduledFuture) this.secondary).cancel(true);
    }

    @Override
    public void onSuccess(final Object result) {
        // The result is copied into a new list before it is handed to the completer.
        ((CallbackToFutureAdapter.Completer) this.primary).set(new ArrayList<>((List<Object>) result));
        ((ScheduledFuture) this.secondary).cancel(true);
    }

    public void openCamera2(final String cameraId, final CameraHost cameraHost, final CameraDevice.StateCallback stateCallback) throws CameraDispatchException {
        // Null arguments fail here, before the camera is asked to open.
        Objects.requireNonNull(cameraHost);
        Objects.requireNonNull(stateCallback);
        CameraStateCallback cameraStateCallback = new CameraStateCallback(cameraHost, stateCallback);
        final ExecutorHolder executorHolder = ((ExecutorHolder) this.secondary);
        try {
            ((CameraManager) this.primary).openCamera(cameraId, cameraStateCallback, (Handler) executorHolder.handler);
        } catch (CameraAccessException ex) {
            throw new CameraDispatchException(ex);
        }
    }

    public void registerAvailability(CameraHost cameraHost, AvailabilityListener availabilityListener) {
        final ExecutorHolder executorHolder = ((ExecutorHolder) this.secondary);
        AvailabilityWrapper availabilityWrapper;
        // One wrapper is kept per listener, so registering the same listener again reuses its
        // wrapper.
        synchronized (executorHolder.availabilityMap) {
            availabilityWrapper = (AvailabilityWrapper) executorHolder.availabilityMap.get(availabilityListener);
            if (availabilityWrapper == null) {
                availabilityWrapper = new AvailabilityWrapper(cameraHost, availabilityListener);
                executorHolder.availabilityMap.put(availabilityListener, availabilityWrapper);
            }
        }
        ((CameraManager) this.primary).registerAvailabilityCallback(availabilityWrapper, (Handler) executorHolder.handler);
    }

    public void setCardPadding(int left, int top, int right, int bottom) {
        ((CardView) this.secondary).d.set(left, top, right, bottom);
        final Rect rect = ((CardView) this.secondary).c;
        left += rect.left;
        top += rect.top;
        right += rect.right;
        bottom += rect.bottom;
        CardView.a(((CardView) this.secondary), left, top, right, bottom);
    }

    public void unregisterAvailability(final CameraManager.AvailabilityCallback availabilityCallback) {
        AvailabilityWrapper availabilityWrapper = null;
        if (availabilityCallback != null) {
            final ExecutorHolder executorHolder = ((ExecutorHolder) this.secondary);
            synchronized (executorHolder.availabilityMap) {
                availabilityWrapper = (AvailabilityWrapper) executorHolder.availabilityMap.remove(availabilityCallback);
            }
        }
        if (availabilityWrapper != null) {
            // removed is set under the wrapper's own lock.
            synchronized (availabilityWrapper.lock) {
                availabilityWrapper.removed = true;
            }
        }
        ((CameraManager) this.primary).unregisterAvailabilityCallback(availabilityWrapper);
    }

    public CameraHelper(final Context context, final ExecutorHolder executorHolder) {
        // "camera" is the value of Context.CAMERA_SERVICE.
        this.primary = (CameraManager) context.getSystemService("camera");
        this.secondary = executorHolder;
    }

    public CameraHelper(final FocusState primary) {
        this.primary = primary;
        FocusSearch secondary = new FocusSearch(0);
        secondary.direction = 0;
        this.secondary = secondary;
    }

    // The kind selects which pair of values this helper holds.
    public CameraHelper(final int kind) {
        switch (kind) {
            case 4:
                this.secondary = new MutableLiveData();
                this.primary = new ResultFuture();
                dispatchState(State.IN_PROGRESS);
                return;
            case 12:
                this.primary = new ConcurrentHashMap<>();
                this.secondary = new ArrayList<>();
                return;
            case 13:
                this.primary = X0_2.UNDEFINED;
                this.secondary = new ArrayList<>();
                return;
            case 18:
                this.primary = new ReentrantLock();
                this.secondary = new LinkedHashMap<>();
                return;
            // Unlisted kinds get two empty immutable lists.
            default:
                this.primary = Collections.emptyList();
                this.secondary = Collections.emptyList();
                return;
        }
    }

    public CameraHelper() {
    }

}
