/*
 * Shared dispatcher whose kind field selects the behaviour behind several interfaces. onToggle
 * kinds persist boolean preferences, apply kinds 19 and 20 transform values, and invoke kinds act
 * on the object they receive. Static helpers load the grammar asset and expose platform fields and
 * casts. A single instance answers only the methods its kind is meant for; other kinds fall to
 * each switch's default branch.
 */
package app.taltetro;

import android.content.pm.ShortcutManager;
import android.graphics.Insets;
import android.window.OnBackInvokedDispatcher;

import b8.ac_2;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import d2.b1_2;
import d2.c1_2;

import g2.g0_2;

import g9.m1;
import g9.o1_2;
import g9.p0_2;
import g9.p1_2;
import g9.q0_2;
import g9.r0_2;
import g9.y1_2;

import java.util.Objects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import k2.j0_2;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AppContext;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.RequestTimeDelegate;
import org.telegram.utils.code.highlight.PrismaHighlighter;

import syntax.GrammarHighlighter;

public final class ActionDispatcher implements BoolCallback, RequestTimeDelegate, t9.c_2, f9.k_2, g2.o_2, g2.p_2 {
    public final int kind;

    public ActionDispatcher(int i) {
        this.kind = i;
    }

    /**
     * Reads the whole grammars.dat asset into memory in 8192-byte chunks and builds the
     * highlighter from the bytes. It throws IOException if the asset cannot be opened or read.
     */
    public static GrammarHighlighter loadGrammars() throws IOException {
        InputStream open = AppContext.applicationContext.getAssets().open("grammars.dat");
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (true) {
                int read = open.read(buffer);
                if (read != -1) {
                    output.write(buffer, 0, read);
                } else {
                    byte[] byteArray = output.toByteArray();
                    output.close();
                    open.close();
                    return new GrammarHighlighter(new PrismaHighlighter(byteArray));
                }
            }
        } catch (Throwable e) {
            // On failure the input stream is closed before rethrowing, and any error from close is
            // attached to the original as suppressed.
            if (open != null) {
                try {
                    open.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            throw e;
        }
    }

    public static int insetLeft(Insets insets) {
        return insets.left;
    }

    /**
     * Both cast helpers throw ClassCastException when given an object of another type.
     */
    public static ShortcutManager asShortcutManager(Object obj) {
        return (ShortcutManager) obj;
    }

    public static OnBackInvokedDispatcher asBackDispatcher(Object obj) {
        return (OnBackInvokedDispatcher) obj;
    }

    public static Class shortcutManagerClass() {
        return ShortcutManager.class;
    }

    public static int insetTop(Insets insets) {
        return insets.top;
    }

    public static int insetRight(Insets insets) {
        return insets.right;
    }

    public static int insetBottom(Insets insets) {
        return insets.bottom;
    }

    @Override
    public final void a(Object obj, d2.t_2 listener) {
        ((c1_2) obj).O(new b1_2(listener));
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 19:
                // Kind 19: the string is returned unchanged only when it is non-empty and every
                // character passes matcher.c. The scan runs from the last character and stops at
                // the first failure.
                String str = (String) obj;
                boolean allMatch = true;
                f9.a_2 matcher = j9.a_2.g;
                matcher.getClass();
                int length = str.length() - 1;
                while (true) {
                    if (length < 0) {
                        break;
                    }
                    if (!matcher.c(str.charAt(length))) {
                        allMatch = false;
                        break;
                    }
                    length--;
                }
                if (!allMatch || str.isEmpty()) {
                    // Otherwise it is wrapped in double quotes, with a backslash placed before
                    // each carriage return, backslash and quote. Example: a failing a"b becomes
                    // "a\"b" with the quotes, and an empty string becomes two quote characters.
                    StringBuilder sb = new StringBuilder(str.length() + 16);
                    sb.append('\"');
                    for (int i = 0; i < str.length(); i++) {
                        char c = str.charAt(i);
                        if (c == '\r' || c == '\\' || c == '\"') {
                            sb.append('\\');
                        }
                        sb.append(c);
                    }
                    sb.append('\"');
                    str = sb.toString();
                }
                return str;
            case 20:
                Collection collection = (Collection) obj;
                int i2 = r0_2.d;
                // Kind 20: an input that is already r0_2 is returned as the same object without
                // copying.
                if (collection instanceof r0_2) {
                    return collection;
                }
                boolean isMultiset = collection instanceof m1;
                // For m1 input the size comes from its o() view; any other collection uses 11.
                // Either value is passed to counts.d before copying.
                int size = isMultiset ? ((q0_2) ((y1_2) collection).o()).size() : 11;
                p0_2 builder = new p0_2();
                builder.b = false;
                p1_2 counts = new p1_2();
                counts.d(size);
                builder.a = counts;
                if (isMultiset) {
                    m1 items = (m1) collection;
                    p1_2 sourceCounts = items instanceof y1_2 ? ((y1_2) items).e : null;
                    if (sourceCounts != null) {
                        counts.a(Math.max(counts.c, sourceCounts.c));
                        // Walks indices 0 through c-1 (or none when c is 0), pairing b[i] with
                        // a[i], and ac_2.j is called with the index and bound before each array
                        // read.
                        int index = sourceCounts.c != 0 ? 0 : -1;
                        while (index >= 0) {
                            ac_2.j(index, sourceCounts.c);
                            Object element = sourceCounts.a[index];
                            ac_2.j(index, sourceCounts.c);
                            builder.c(sourceCounts.b[index], element);
                            int next = index + 1;
                            index = next < sourceCounts.c ? next : -1;
                        }
                    } else {
                        r0_2 sourceItems = (r0_2) items;
                        Set entries = sourceItems.p();
                        p1_2 targetCounts = builder.a;
                        targetCounts.a(Math.max(targetCounts.c, entries.size()));
                        // Without an e field, entries are taken from p() and each is added with
                        // its a() value and its a field.
                        Iterator it = sourceItems.p().iterator();
                        while (it.hasNext()) {
                            o1_2 entry = (o1_2) it.next();
                            Object element = entry.a;
                            builder.c(entry.a(), element);
                        }
                    }
                } else {
                    // Plain collections are added element by element through builder.a(Object).
                    Iterator elements = collection.iterator();
                    while (elements.hasNext()) {
                        builder.a(elements.next());
                    }
                }
                Objects.requireNonNull(builder.a);
                // An empty result returns the shared y1_2.n instance instead of a new object. b is
                // set to true just before the non-empty result is built.
                if (builder.a.c == 0) {
                    return y1_2.n;
                }
                builder.b = true;
                return new y1_2(builder.a);
            default:
                g0_2 param = (g0_2) obj;
                return new l2.f_2(param);
        }
    }

    @Override
    public final void onToggle(boolean z) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 post global notification 274 after writing so that observers
                // reload. Kind 0 also calls updatePowerMode(true) before the notification.
                TaltetroTunnel.getPrefs().edit().putBoolean("taltetro_auto_battery", z).apply();
                TaltetroTunnel.updatePowerMode(true);
                NotificationCenter.getGlobalInstance().postNotificationName(274);
                return;
            case 1:
                TaltetroTunnel.getPrefs().edit().putBoolean("smooth_animations_always", z).apply();
                NotificationCenter.getGlobalInstance().postNotificationName(274);
                return;
            case 2:
                // Kinds 2 to 4 only persist the value; nothing is notified.
                TaltetroTunnel.getPrefs().edit().putBoolean("bg_power_opt", z).apply();
                return;
            case 3:
                TaltetroTunnel.getPrefs().edit().putBoolean("p33_hide_typing", z).apply();
                return;
            case 4:
                TaltetroTunnel.getPrefs().edit().putBoolean("p33_confirm_call", z).apply();
                return;
            default:
                // Kind 5 and any other unlisted kind write this preference.
                TaltetroTunnel.getPrefs().edit().putBoolean("p33_forward_no_author", z).apply();
                return;
        }
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 22:
                ((c1_2) obj).p(new k2.m_2(2, new androidx.car.app.j_2("Player release timed out."), 1003));
                return;
            case 24:
                ((c1_2) obj).onRenderedFirstFrame();
                return;
            case 25:
                ((l2.b_2) obj).getClass();
                return;
            case 26:
                ((l2.b_2) obj).getClass();
                return;
            case 27:
                ((l2.b_2) obj).getClass();
                return;
            case 28:
                ((l2.b_2) obj).getClass();
                return;
            default:
                ((l2.b_2) obj).getClass();
                return;
        }
    }

    @Override
    public final void run(long j) {
        AndroidUtilities.runOnUIThread(new NavigationTask(j, 0));
    }

    /**
     * Kind is fixed to 23, which no switch here lists, so apply and invoke take their default
     * branches for this instance.
     */
    public ActionDispatcher(j0_2 player) {
        this.kind = 23;
    }

    @Override
    public Object z1(la.t_2 container) {
        return FirebaseInstallationsRegistrar.a(container);
    }

    public ActionDispatcher(l2.a_2 listener, Object obj, int i) {
        this.kind = i;
    }

    /**
     * Kind is fixed to 27 whatever the arguments, which selects case 27 in invoke.
     */
    public ActionDispatcher(l2.a_2 listener, boolean z, int i) {
        this.kind = 27;
    }
}
