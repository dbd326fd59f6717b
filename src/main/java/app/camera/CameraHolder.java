/*
 * A multi-role adapter: kind picks the branch that the switch-based callbacks take, and target
 * holds the object each method casts to its expected type, so a holder only serves the methods
 * matching how it was built. The one-argument constructor creates target from kind, the
 * two-argument one takes it from the caller, and the header constructor starts from kind 19 so
 * addHeader finds its holder. Other methods drive menus, text input, event streams, layout and
 * headers, while several interface methods return constants.
 */
package app.camera;

import cameracore.CaptureSession;

import android.graphics.Rect;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.SystemClock;
import android.util.Size;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraHolder implements drmsession.DrmSessionContract, io.flutter.view.o_2, dashindex.SegmentIndexContract, menuwidget.HoverListener, futures.ResultListener, menuwidget.ModeCallback, tasks.SuccessListener, tasks.FailureListener, tasks.CancelListener, eventchannel.StreamListener, recycler.BoundsCallback, playback.PlaybackCallback {
    /**
     * Selects the branch in closeMenu, onError and onResult, and in the one-argument constructor
     * the kind of target created; it is public and mutable, so changing it later reroutes those
     * callbacks.
     */
    public int kind;
    /**
     * Cast to a different type by many methods; calling a method whose cast does not match what
     * target holds throws ClassCastException, and kind 26 leaves it null.
     */
    public Object target;

    public CameraHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Any kind not listed falls to the default branch and gets a cache.LruMap; each branch returns
     * straight after assigning, so no kind sets more than one target.
     */
    public CameraHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 11:
                this.target = new SparseArray();
                return;
            case 15:
                this.target = new CountDownLatch(1);
                return;
            case 19:
                this.target = new common.Holder(22);
                return;
            case 20:
                this.target = new SparseIntArray();
                return;
            // The callback receives this holder while the constructor is still running, so it must
            // not rely on target being assigned yet.
            case 23:
                this.target = new results.WeakListenerSet(new callbacks.OwnerCallback(this));
                return;
            case 24:
                this.target = (CloseCameraDeviceOnCameraGraphCloseQuirk) quirks.QuirkRegistry.get(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
                return;
            case 25:
                this.target = (ExtraCroppingQuirk) quirks.QuirkRegistry.get(ExtraCroppingQuirk.class);
                return;
            case 26:
                return;
            case 27:
                this.target = new listeners.ListenerGroup(28);
                return;
            case 28:
                this.target = new AtomicBoolean(false);
                return;
            case 29:
                this.target = new CopyOnWriteArrayList();
                return;
            default:
                this.target = new cache.LruMap(5, 1.0f, false);
                return;
        }
    }

    // Builds the standard request headers; the session header is added only when a session is known.
    public CameraHolder(String userAgent, int sequence, String session) {
        // Kind 19 makes target a common.Holder, which addHeader casts; headers are added in the
        // order User-Agent, CSeq, Session, and the sequence becomes decimal text, so 7 gives "7".
        this(19);
        addHeader("User-Agent", userAgent);
        addHeader("CSeq", String.valueOf(sequence));
        if (session != null) {
            addHeader("Session", session);
        }
    }

    // Number of rows needed to lay out the given number of items with the given items per row.
    public static int countRows(int count, int perRow) {
        // column counts items in the current row and resets to 0 when it reaches perRow, adding a
        // row; for example 6 items at 3 per row reset twice and return 2.
        int column = 0;
        int rows = 0;
        for (int i = 0; i < count; i++) {
            column++;
            if (column == perRow) {
                rows++;
                column = 0;
            } else if (column > perRow) {
                rows++;
                column = 1;
            }
        }
        return column + 1 > perRow ? rows + 1 : rows;
    }

    // Digits, '#' and '*'.
    public static boolean isDtmfKey(int code) {
        return (48 <= code && code <= 57) || code == 35 || code == 42;
    }

    public decoder.CryptoSettings getCameraConfig() {
        return null;
    }

    @Override
    public long adjustLong(long value) {
        return 1L;
    }

    @Override
    public long adjustPair(long first, long second) {
        return 1L;
    }

    public drm.DrmSessionFailure getSession() {
        return (drm.DrmSessionFailure) this.target;
    }

    /**
     * Returns null when no map is held or when the map throws NullPointerException or
     * IllegalArgumentException, which are logged rather than passed on; otherwise the ints are
     * boxed in the same order.
     */
    public Integer[] getOutputFormats() {
        int[] formats;
        try {
            StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.target;
            formats = streamConfigurationMap != null ? streamConfigurationMap.getOutputFormats() : null;
        } catch (NullPointerException e) {
            logging.Logger.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e);
            formats = null;
        } catch (IllegalArgumentException e) {
            logging.Logger.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e);
            formats = null;
        }
        if (formats == null) {
            return null;
        }
        Integer[] boxed = new Integer[formats.length];
        int length = formats.length;
        for (int i = 0; i < length; i++) {
            boxed[i] = Integer.valueOf(formats[i]);
        }
        return boxed;
    }

    public long getOutputMinFrameDuration(int format, Size size) {
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.target;
        if (streamConfigurationMap != null) {
            return streamConfigurationMap.getOutputMinFrameDuration(format, size);
        }
        return 0L;
    }

    public Size[] getOutputSizes(int format) {
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) this.target;
        if (streamConfigurationMap != null) {
            return streamConfigurationMap.getOutputSizes(format);
        }
        return null;
    }

    public UUID getUuid() {
        return mediacore.MediaConstants.EMPTY_UUID;
    }

    public int getSupportLevel() {
        return 1;
    }

    /**
     * Kind 12 treats target as an ActionMenuView and forwards to the holder in its L field when
     * one is set; any other kind treats target as a Toolbar.
     */
    public void closeMenu(menuview.MenuModel menu) {
        int mode = this.kind;
        Object owner = this.target;
        switch (mode) {
            case 12:
                CameraHolder callback = ((ActionMenuView) owner).L;
                if (callback != null) {
                    callback.closeMenu(menu);
                    return;
                }
                return;
            default:
                Toolbar toolbar = (Toolbar) owner;
                menuwidget.OverflowPresenter presenter = toolbar.s.K;
                // When the overflow presenter's popup is showing, the call ends here before the
                // menu providers are consulted.
                if (presenter != null) {
                    menuview.PopupHelper popup = presenter.overflowPopup;
                    if (popup != null && popup.isShowing()) {
                        return;
                    }
                }
                Iterator it = ((CopyOnWriteArrayList) toolbar.b0.menuProviders).iterator();
                if (it.hasNext()) {
                    ((menuhost.MenuEntryProvider) it.next()).getClass();
                    throw null;
                }
                return;
        }
    }

    public boolean isSupported(String mimeType) {
        return false;
    }

    @Override
    public void onError(Throwable error) {
        // Kinds 1 and 2 report an OperationCanceledError as a success with null data, while kind 0
        // reports every error as a failure; any other kind treats target as an EncoderCore and
        // reports code 0 with a fixed message.
        int mode = this.kind;
        Object owner = this.target;
        switch (mode) {
            case 0:
                AsyncResult.fail(error, (callbacks.ResultCallback) owner);
                return;
            case 1:
                callbacks.ResultCallback resultCallback = (callbacks.ResultCallback) owner;
                if (error instanceof cameracore.OperationCanceledError) {
                    AsyncResult.succeed(null, resultCallback);
                    return;
                } else {
                    AsyncResult.fail(error, resultCallback);
                    return;
                }
            case 2:
                callbacks.ResultCallback longCallback = (callbacks.ResultCallback) owner;
                if (!(error instanceof cameracore.OperationCanceledError)) {
                    AsyncResult.fail(error, longCallback);
                    return;
                }
                AsyncResult.succeed(null, longCallback);
                return;
            default:
                ((encoder.EncoderCore) owner).handleError(0, "Unable to acquire InputBuffer.", error);
                return;
        }
    }

    public void onEvent(drm.DrmEventDispatcher dispatcher) {
    }

    /**
     * Kind 15 builds a latch with a count of 1, so one failure, signal or default-kind result
     * releases all waiters; extra count-downs have no effect.
     */
    @Override
    public void onFailure(Exception exception) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onMenuModeChange() {
    }

    @Override
    public void onPageChange(int value) {
    }

    @Override
    public void onScroll(int value) {
    }

    public void onSession(drm.DrmEventDispatcher dispatcher) {
    }

    public void setTextInput(int client, textinput.InputConfiguration configuration) {
        io.flutter.plugin.editing.i_2 plugin = (io.flutter.plugin.editing.i_2) this.target;
        plugin.d();
        // The old h receives e(plugin) before it is replaced, and the replacement receives
        // a(plugin) only after i, p and m are set, so keep this order when changing the sequence.
        plugin.f = configuration;
        plugin.e = new inputtarget.TargetSpec(2, client, 4);
        plugin.h.e(plugin);
        autofill.AutofillSettings autofillSettings = configuration.autofillConfig;
        // With no autofill config the new f_2 gets null in place of an editing state.
        plugin.h = new io.flutter.plugin.editing.f_2(autofillSettings != null ? (textinput.EditingState) autofillSettings.editState : null, plugin.a);
        plugin.e(configuration);
        plugin.i = true;
        if (plugin.e.kind == 3) {
            plugin.p = false;
        }
        plugin.m = null;
        plugin.h.a(plugin);
    }

    // Stores the bounding box of the transformed editable area, scaled to physical pixels.
    public void updateRect(double width, double height, double[] transform) {
        io.flutter.plugin.editing.i_2 plugin = (io.flutter.plugin.editing.i_2) this.target;
        // bounds is read below as left, right, top, bottom; all four start at the transformed
        // origin, dividing transform entries 12 and 13 by entry 15, and the accumulator widens
        // them with the other three corners.
        double[] bounds = new double[4];
        boolean isAffine = transform[3] == 0.0d && transform[7] == 0.0d && transform[15] == 1.0d;
        double scale = transform[15];
        double left = transform[12] / scale;
        bounds[0] = left;
        bounds[1] = left;
        double top = transform[13] / scale;
        bounds[2] = top;
        bounds[3] = top;
        support.BoundsAccumulator accumulator = new support.BoundsAccumulator(isAffine, transform, bounds);
        accumulator.include(width, 0.0d);
        accumulator.include(width, height);
        accumulator.include(0.0d, height);
        // Left and top are truncated while right and bottom are rounded up, so the box covers the
        // area: at density 2, x from 10.4 to 50.2 gives left 20 and right 101.
        Rect rect = new Rect((int) (bounds[0] * plugin.a.getContext().getResources().getDisplayMetrics().density), (int) (bounds[2] * plugin.a.getContext().getResources().getDisplayMetrics().density), (int) Math.ceil(bounds[1] * plugin.a.getContext().getResources().getDisplayMetrics().density), (int) Math.ceil(bounds[3] * plugin.a.getContext().getResources().getDisplayMetrics().density));
        plugin.m = rect;
    }

    public void updateEditingValue(textinput.EditingState state) {
        io.flutter.plugin.editing.i_2 plugin = (io.flutter.plugin.editing.i_2) this.target;
        View view = plugin.a;
        // The composing regions are compared only when i is not already set; a null previous state
        // or one whose composing range is negative or empty leaves i as it was.
        if (!plugin.i) {
            textinput.EditingState previous = plugin.o;
            boolean restartNeeded = true;
            if (previous != null) {
                int previousStart = previous.composingStart;
                if (previousStart >= 0) {
                    int previousEnd = previous.composingEnd;
                    if (previousEnd > previousStart) {
                        // Equal lengths with equal characters clear the need: previous "abcd"
                        // composing 1 to 3 ("bc") against new "xbc" composing 1 to 3 matches, but
                        // a new range of 0 to 2 ("xb") differs at the first character and keeps
                        // it.
                        int length = previousEnd - previousStart;
                        int end = state.composingEnd;
                        int start = state.composingStart;
                        // Restart only if the composing region's text changed.
                        if (length == end - start) {
                            int i = 0;
                            while (true) {
                                if (i >= length) {
                                    restartNeeded = false;
                                    break;
                                } else if (previous.text.charAt(i + previousStart) != state.text.charAt(i + start)) {
                                    break;
                                } else {
                                    i++;
                                }
                            }
                        }
                        plugin.i = restartNeeded;
                    }
                }
            }
        }
        // The new state is stored and passed to h before any restart, and i is cleared after
        // restartInput so each flagged update restarts input once.
        plugin.o = state;
        plugin.h.f(state);
        if (plugin.i) {
            plugin.b.restartInput(view);
            plugin.i = false;
        }
    }

    @Override
    public long getDelay(long value) {
        return 0L;
    }

    @Override
    public long adjustTime(long first, long second) {
        return second;
    }

    @Override
    public long getFirstAvailableIndex(long first, long second) {
        return 0L;
    }

    @Override
    public long getNextAvailableTime(long first, long second) {
        // This constant is Long.MIN_VALUE + 1, returned for every pair of inputs.
        return -9223372036854775807L;
    }

    @Override
    public dashmodel.SegmentUri getSegmentUri(long index) {
        return (dashmodel.SegmentUri) this.target;
    }

    @Override
    public void onCancel(Object arguments) {
        // target is another holder whose own target is the EventSource; the sink is cleared here
        // and installed in onListen, and both call updateListening only after changing it.
        streams.EventSource source = (streams.EventSource) ((CameraHolder) this.target).target;
        source.sink = null;
        source.updateListening();
    }

    @Override
    public void onListen(Object arguments, eventchannel.EventSinkContract events) {
        common.Holder holder = new common.Holder((eventchannel.ChannelEventSink) events, 23);
        streams.EventSource source = (streams.EventSource) ((CameraHolder) this.target).target;
        source.sink = holder;
        source.updateListening();
    }

    @Override
    public long getTimeOffset(long first, long second) {
        return 0L;
    }

    @Override
    public int getRemainingCount() {
        recycler.LayoutManagerBase manager = (recycler.LayoutManagerBase) this.target;
        return manager.width - manager.paddingEnd();
    }

    @Override
    public void onResult(Object result) {
        // Kinds 0 to 2 report success to the result callback, with null, the capture result, or
        // the Integer widened to a boxed long; kind 9 ends an encoder stream; any other kind
        // counts down the latch.
        int mode = this.kind;
        Object owner = this.target;
        switch (mode) {
            case 0:
                AsyncResult.succeed(null, (callbacks.ResultCallback) owner);
                return;
            case 1:
                AsyncResult.succeed((cameracore.CaptureResultData) result, (callbacks.ResultCallback) owner);
                return;
            case 2:
                AsyncResult.succeed(((Integer) result).longValue(), (callbacks.ResultCallback) owner);
                return;
            case 9:
                encoder.InputBufferHandle buffer = (encoder.InputBufferHandle) result;
                encoder.EncoderCore encoderCore = (encoder.EncoderCore) owner;
                // The presentation time is set before the terminated check, and the check runs
                // before endOfStream and submit, so a submitted or canceled buffer is never
                // submitted again.
                buffer.setPresentationTime(encoderCore.timeSource.uptimeMicros());
                if (buffer.terminated.get()) {
                    throw new IllegalStateException("The buffer is submitted or canceled.");
                }
                buffer.endOfStream = true;
                buffer.submit();
                // After submission, a kind-14 holder wrapping this one is registered on the
                // buffer's termination future and runs on the encoder executor.
                futures.FutureUtils.addCallback(futures.FutureUtils.detached(buffer.terminationFuture), new common.Holder(this, 14), encoderCore.encoderExecutor);
                return;
            default:
                ((CountDownLatch) owner).countDown();
                return;
        }
    }

    @Override
    public int getItemCount() {
        return ((recycler.LayoutManagerBase) this.target).paddingStart();
    }

    @Override
    public View getChildAt(int index) {
        return ((recycler.LayoutManagerBase) this.target).childAt(index);
    }

    @Override
    public int getDecoratedLeft(View view) {
        // Subtracts the decoration inset and left margin: a view at left 100 with inset 4 and
        // margin 8 gives 88; getDecoratedRight adds the matching right values.
        return view.getLeft() - ((recycler.ItemLayoutParams) view.getLayoutParams()).decorInsets.left - ((recycler.ItemLayoutParams) view.getLayoutParams()).leftMargin;
    }

    @Override
    public int getDecoratedRight(View view) {
        return view.getRight() + ((recycler.ItemLayoutParams) view.getLayoutParams()).decorInsets.right + ((recycler.ItemLayoutParams) view.getLayoutParams()).rightMargin;
    }

    @Override
    public void signal() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void release() {
        // close runs before closeCompleter is set, so anything observing the completer sees it set
        // only after close has returned.
        CaptureSession session = (CaptureSession) this.target;
        session.close();
        session.closeCompleter.set(null);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long getFirstIndex() {
        return 0L;
    }

    /**
     * scheduleSubmenu posts its hover runnable with the menu as the token, so removing by that
     * menu cancels only that menu's pending runnable.
     */
    @Override
    public void cancelScheduled(menuview.MenuModel menu, MenuItem menuItem) {
        ((menuview.CascadingPopup) this.target).subMenuHoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void scheduleSubmenu(menuview.MenuModel menu, menuview.MenuEntry item) {
        menuview.CascadingPopup popup = (menuview.CascadingPopup) this.target;
        // A null token clears every pending callback and message on the handler before a new one
        // is posted.
        popup.subMenuHoverHandler.removeCallbacksAndMessages(null);
        ArrayList showing = popup.showingMenus;
        int size = showing.size();
        int index = 0;
        while (true) {
            if (index < size) {
                if (menu == ((menuview.ShownMenuInfo) showing.get(index)).menu) {
                    break;
                } else {
                    index++;
                }
            } else {
                index = -1;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        // The runnable gets the menu shown after this one, or null when it is the last: with
        // showing menus A and B, hovering in A passes B and hovering in B passes null; it fires
        // 200 ms later by uptime.
        int next = index + 1;
        popup.subMenuHoverHandler.postAtTime(new runnables.MenuRunnable(this, next < showing.size() ? (menuview.ShownMenuInfo) showing.get(next) : null, item, menu, 1), menu, SystemClock.uptimeMillis() + 200);
    }

    /**
     * Name and value are trimmed, so both must be non-null, and the name is canonicalized; values
     * for the same name accumulate in insertion order instead of replacing each other, and the map
     * is created on first use.
     */
    public void addHeader(String name, String value) {
        common.Holder holder = (common.Holder) this.target;
        String headerName = rtsp.HeaderNames.canonical(name.trim());
        String headerValue = value.trim();
        holder.getClass();
        collect.EntryChecks.checkEntryNotNull(headerName, headerValue);
        collect.KeyedMap headers = (collect.KeyedMap) holder.value;
        if (headers == null) {
            headers = collect.KeyedMap.create();
            holder.value = headers;
        }
        collect.ListBuilderBase values = (collect.ListBuilderBase) headers.get(headerName);
        if (values == null) {
            collect.ListCursor emptyCursor = collect.FrozenList.EMPTY_CURSOR;
            collect.EntryChecks.checkNonNegative(4, "expectedSize");
            values = new collect.ListBuilder(4);
            collect.KeyedMap currentHeaders = (collect.KeyedMap) holder.value;
            if (currentHeaders == null) {
                currentHeaders = collect.KeyedMap.create();
                holder.value = currentHeaders;
            }
            currentHeaders.put(headerName, values);
        }
        values.add(headerValue);
    }

    // Each line is "Name: value"; lines without a colon are skipped.
    public void addHeaders(List list) {
        for (int i = 0; i < list.size(); i++) {
            String line = (String) list.get(i);
            String defaultText = mediautil.MediaUtil.DEFAULT_TEXT;
            // The split takes the first colon plus one optional whitespace character, with a limit
            // of 2, so "Session: a:b" yields name "Session" and value "a:b"; addHeader trims any
            // further spaces.
            String[] parts = line.split(":\\s?", 2);
            if (parts.length == 2) {
                addHeader(parts[0], parts[1]);
            }
        }
    }
}
