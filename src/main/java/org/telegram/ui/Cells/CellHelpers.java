/*
 * Static helpers shared by cells, with no state of their own: each method takes everything it
 * needs as arguments and returns straight away. They map integer codes to names, scroll a
 * RecyclerView or measure its top offset, and do small float or int layout arithmetic. Others
 * build a Bundle, add items to paired lists, or join strings. No method depends on another being
 * called first.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b8.ac_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatMessage;
import org.telegram.messenger.ItemFactory;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.ErrorDialog;
import org.telegram.ui.Components.ScrollConstants;
import org.telegram.ui.Components.SizeCalculator;

public abstract class CellHelpers {

    public static String getStateName(int state) {
        // Only codes 1 to 10 have names; any other code returns the four-letter string "null", not
        // a null reference.
        switch (state) {
            case 10:
                return "RELEASED";
            case 9:
                return "ERROR";
            case 8:
                return "COMPLETED";
            case 7:
                return "FINISHING";
            case 6:
                return "RESUMING";
            case 5:
                return "PREVIEWING";
            case 4:
                return "PAUSING";
            case 3:
                return "RECORDING";
            case 2:
                return "STARTING";
            case 1:
                return "IDLE";
        }
        return "null";
    }

    public static boolean hasExpectedSignature(ChatMessage message) {
        return message != null && ChatMessage.getDialogId(message.messageOwner) == 1271266957L;
    }

    public static void scrollToTop(RecyclerView recyclerView) {
        recyclerView.C0();
        u4.m0 layoutManager = recyclerView.getLayoutManager();
        // The layout manager's type decides which call is made; every other kind falls back to
        // recyclerView.v0(0).
        if (layoutManager instanceof u4.a0_2) {
            ((u4.a0_2) layoutManager).h1(0, 0);
        } else {
            recyclerView.v0(0);
        }
    }

    public static float getTopScrollOffset(RecyclerView recyclerView) {
        int mode = ScrollConstants.mode;
        u4.m0 layoutManager = recyclerView.getLayoutManager();
        // Returns 0 when there is no layout manager or the list cannot scroll further up, and
        // positive infinity when layoutManager.m(0) gives no view.
        if (layoutManager == null) {
            return 0;
        }
        if (!recyclerView.canScrollVertically(-1)) {
            return 0;
        }
        View child = layoutManager.m(0);
        if (child == null) {
            return Float.POSITIVE_INFINITY;
        }
        u4.n0_2 params = (u4.n0_2) child.getLayoutParams();
        // Example: padding 10, z 4 and margin 2 give 8; a negative sum is clamped to 0 on the next
        // line.
        int offset = recyclerView.getPaddingTop() - u4.m0.z(child) + params.topMargin;
        return Math.max(0, offset);
    }

    public static float scaleAndOffset(float value, float scale, float offset) {
        return AndroidUtilities.dp(value) * scale + offset;
    }

    public static float limitValue(float value, float step, float offset, float max) {
        // Example: value 30, step 10, offset 1 and max 5 give min(5, 4) = 4.
        return Math.min(max, value / step + offset);
    }

    public static int computeWidthOffset(int divisor, int offset, Drawable drawable) {
        // Integer division drops the remainder, so a width of 25 with divisor 2 plus offset 3
        // gives 15.
        return drawable.getIntrinsicWidth() / divisor + offset;
    }

    public static int computeMeasuredWidthOffset(SizeCalculator calculator, int offset) {
        return calculator.calculate(calculator.getMeasuredWidth()) + offset;
    }

    public static Bundle createArgsBundle(int id, String key, String key2, boolean value) {
        Bundle bundle = new Bundle();
        // The boolean goes under key and the id under key2.
        bundle.putBoolean(key, value);
        bundle.putInt(key2, id);
        return bundle;
    }

    public static TextView addViewAndCreateTextView(FrameLayout container, TextView view, FrameLayout.LayoutParams params, Context context) {
        container.addView(view, params);
        // The returned TextView is new and is not added to any container.
        return new TextView(context);
    }

    public static Integer addPairToLists(int a, ArrayList listA, int b, ArrayList listB, int result) {
        // listA and listB grow together, one entry each, so equal indexes stay paired; result is
        // returned unchanged.
        listA.add(ItemFactory.create(a, null));
        listB.add(b);
        return result;
    }

    public static Object removeFromEnd(int index, ArrayList list) {
        // The index counts back from the end: on a list of 5, index 1 removes the last element and
        // index 2 removes position 3. Index 0 is out of bounds and throws.
        return list.remove(list.size() - index);
    }

    public static Object getMappedValue(HashMap map, Uri keyPred, Uri valueKey) {
        // The result of the check on keyPred goes to ac_2.p, but the lookup uses valueKey, which
        // is a separate key.
        ac_2.p(map.containsKey(keyPred));
        return map.get(valueKey);
    }

    public static String appendThree(String a, String b, String c, StringBuilder sb) {
        // The builder keeps whatever it already holds, so the result is that content followed by
        // a, b and c.
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static q1.g_2 buildConfiguredShape(float radius, float a, float b) {
        q1.g_2 shape = new q1.g_2(radius);
        shape.b(a);
        shape.a(b);
        return shape;
    }

    public static void addEntry(int index, String name, ArrayList list) {
        list.add(new LabeledItem(index, name));
    }

    public static void addIdPair(int id, ArrayList listA, ArrayList listB, Integer value) {
        listA.add(ItemFactory.create(id, null));
        listB.add(value);
    }

    public static void showError(FrameLayout container, ResourcesProvider provider, TLRPC.TL_error error, boolean force) {
        new ErrorDialog(container, provider).showError(error, force);
    }

    public static void registerListener(d2.u_2 callback, e3.i0_2 listener) {
        listener.g(new d2.v(callback));
    }

    public static void addNamedPair(String name, int id, ArrayList listA, int a, ArrayList listB) {
        listA.add(ItemFactory.create(id, name));
        listB.add(a);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static float clampedOffset(float a, float b, float c, float max) {
        // max works as a lower bound. For example, a 6, b 3, c 1 and max 0 give max(0, -1) = 0.
        return Math.max(max, c - a / b);
    }

    public static int computeHeightOffset(int a, int b, Drawable drawable) {
        // Example: height 25, a 2 and b 30 give 30 - 12 = 18, with the remainder dropped.
        return b - drawable.getIntrinsicHeight() / a;
    }

    public static float subtractProduct(float a, float b, float c, float d) {
        return d - a * b * c;
    }

    public static int computeWidthInset(int a, int b, Drawable drawable) {
        return b - drawable.getIntrinsicWidth() / a;
    }

    public static String getPaymentStatusName(int status) {
        switch (status) {
            case 4:
                return "FAILED";
            case 3:
                return "PENDING";
            case 2:
                return "CANCELLED";
            case 1:
                return "PAID";
        }
        // Any status outside 1 to 4 throws a NullPointerException instead of returning a name.
        throw null;
    }

    public static void swapListeners(p2.h previous, p2.h current) {
        // Passing the same instance twice does nothing. Otherwise current gets e(null) and
        // previous gets b(null), and either one may be null.
        if (previous != current) {
            if (current != null) current.e(null);
            if (previous != null) previous.b(null);
        }
    }
}
