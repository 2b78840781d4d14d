/*
 * Robolectric tests of NullCallbacks, whose behaviour is chosen by an integer kind: DEFAULT is
 * used for most checks, and new NullCallbacks(18) is used for the service factory. The tests cover
 * deleting around the caret by code points inside a batch edit, mixing stereo to mono and passing
 * samples through a resampler, a bubble's show and hide animation, one-time clock set-up, picking
 * a module version, reading a notification intent from a task result, and building services from a
 * lookup container. Each test builds its own inputs from platform or stub types and checks only
 * the returned value or the side effects.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.emoji2.text.w_2;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.ShortBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.ui.Components.BubbleView;

@RunWith(RobolectricTestRunner.class)
public class NullCallbacksTest {
    /**
     * Replaces the input connection so the test can check that deleteSurroundingText opens and
     * closes exactly one batch edit. depth returns to 0 when they balance, and edits counts the
     * closes. It wraps no target connection.
     */
    private static final class Batch extends InputConnectionWrapper {
        int depth;
        int edits;

        Batch() {
            super(null, true);
        }

        @Override
        public boolean beginBatchEdit() {
            depth++;
            return true;
        }

        @Override
        public boolean endBatchEdit() {
            depth--;
            edits++;
            return true;
        }
    }

    /**
     * Builds an editable text with a w_2 span over [spanStart, spanEnd) and the caret at the given
     * index.
     */
    private static Editable text(String s, int caret, int spanStart, int spanEnd) {
        SpannableStringBuilder b = new SpannableStringBuilder(s);
        b.setSpan(new w_2(), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(b, caret);
        return b;
    }

    @Test
    public void deletesWholeEmojiAroundCaretByCodePoints() {
        Editable e = text("a\uD83D\uDE00b", 3, 1, 3);
        Batch batch = new Batch();
        assertTrue(NullCallbacks.deleteSurroundingText(batch, e, 1, 0, true));
        assertEquals("ab", e.toString());
        assertEquals(0, batch.depth);
        assertEquals(1, batch.edits);
        Editable broken = text("a\uDE00b", 2, 0, 3);
        assertFalse(NullCallbacks.deleteSurroundingText(batch, broken, 1, 0, true));
        assertEquals(3, broken.length());
    }

    @Test
    public void deletingBeforeTheStartOfTheTextStopsAtIt() {
        // The caret at 4 sits after the surrogate pair. Asking for 10 code points stops at the
        // start of the text, which removes "xy" and the pair and leaves only "z".
        Editable e = text("xy\uD83D\uDE00z", 4, 2, 4);
        assertTrue(NullCallbacks.deleteSurroundingText(new Batch(), e, 10, 0, false));
        assertEquals("z", e.toString());
    }

    @Test
    public void mixesToMonoWithoutWrapping() {
        // The 7 samples form three stereo pairs and one leftover. The expected values match each
        // pair summed and clamped to the short range: 32767 + 1 = 32768 is clamped to 32767, 0 + 0
        // = 0, and -16384 + 0 = -16384. The unpaired 7 stays in the source.
        ShortBuffer source = ShortBuffer.wrap(new short[] {32767, 1, 0, 0, -16384, 0, 7});
        ShortBuffer target = ShortBuffer.allocate(10);
        NullCallbacks.DEFAULT.mixToMono(source, 44100, target, 44100);
        assertEquals(3, target.position());
        assertEquals(32767, target.get(0));
        assertEquals(0, target.get(1));
        assertEquals(-16384, target.get(2));
        assertEquals(1, source.remaining());
    }

    @Test
    public void resamplerOnlyPassesThrough() {
        ShortBuffer target = ShortBuffer.allocate(4);
        NullCallbacks.DEFAULT.resample(ShortBuffer.wrap(new short[] {5, 6}), 8000, target, 8000, 2);
        assertEquals(6, target.get(1));
        try {
            NullCallbacks.DEFAULT.resample(ShortBuffer.allocate(2), 8000, target, 16000, 1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void bubbleSpringsInFromItsHeightAndOutToIt() {
        Context context = RuntimeEnvironment.getApplication();
        BubbleView bubble = new BubbleView(context);
        bubble.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        bubble.layout(0, 0, 100, 80);
        ArrayList<Float> offsets = new ArrayList<>();
        boolean[] done = new boolean[3];
        NullCallbacks.DEFAULT.animateShow(bubble, () -> done[0] = true, () -> done[1] = true, offsets::add);
        assertTrue(done[0]);
        assertEquals(80f, offsets.get(0), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(done[1]);
        assertEquals(0f, bubble.getTranslationY(), 0f);
        NullCallbacks.DEFAULT.animateHide(bubble, () -> { }, () -> done[2] = true, offset -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(done[2]);
        assertEquals(80f, bubble.getTranslationY(), 0f);
    }

    @Test
    public void clockIsSetUpOnce() {
        NullCallbacks.DEFAULT.initializeClock();
        // The base time is read after the first call so that the second call can be shown to leave
        // it unchanged.
        long base = clock.ClockState.baseTime;
        assertTrue(clock.ClockState.initialized);
        NullCallbacks.DEFAULT.initializeClock();
        assertEquals(base, clock.ClockState.baseTime);
    }

    @Test
    public void choosesRemoteUnlessLocalIsNewer() {
        assertEquals(-1, choose(3, 2));
        assertEquals(1, choose(2, 2));
        assertEquals(0, choose(0, 0));
    }

    private static int choose(int local, int remote) {
        // The stub lookup returns fixed local and remote versions whatever the context or module
        // id, so a null context is enough here.
        return NullCallbacks.DEFAULT.choose(null, "id", new modules.VersionLookup() {
            @Override
            public int getLocalVersion(Context context, String moduleId) {
                return local;
            }

            @Override
            public int getRemoteVersion(Context context, String moduleId, boolean forceStaging) {
                return remote;
            }
        }).selection;
    }

    @Test
    public void notificationIntentIsReadFromTaskResult() throws Exception {
        Intent intent = new Intent("open");
        Bundle bundle = new Bundle();
        // The intent is stored as a parcelable under "notification_data". then() must return the
        // same instance wrapped in a NotificationIntent, and null when the bundle lacks that key.
        bundle.putParcelable("notification_data", intent);
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(bundle);
        assertSame(intent, ((notifications.NotificationIntent) NullCallbacks.DEFAULT.then(source.getTask())).intent);
        TaskCompletionSource empty = new TaskCompletionSource();
        empty.setResult(new Bundle());
        assertNull(NullCallbacks.DEFAULT.then(empty.getTask()));
    }

    @Test
    public void serviceFactoryBuildsByKind() {
        deps.Dependency dependency = new deps.Dependency();
        Set<Object> all = Collections.singleton(new Object());
        lookup.ServiceLookup container = new lookup.ServiceLookup() {
            @Override
            public Set getAll(Class type) {
                return all;
            }

            @Override
            public <T> T getOne(Class<T> type) {
                return type.cast(dependency);
            }
        };
        assertSame(all, ((services.ServiceItemSet) new NullCallbacks(18).create(container)).items);
        assertSame(dependency, ((services.ServiceItem) NullCallbacks.DEFAULT.create(container)).dependency);
    }
}
