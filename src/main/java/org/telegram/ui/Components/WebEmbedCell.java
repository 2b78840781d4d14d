/*
 * Embeds a widget page block inside a chat message cell and keeps its height, drawing and touch
 * handling in step with a widget view shared through WidgetCacheManager by URL. The constructor
 * gets or creates the widget, measures it, asks for a load when the cache is not usable, and
 * reserves inset space for the timestamp. attachToParent and detachFromParent work with every
 * other cell showing the same URL, so that only the primary cell activates the renderer and holds
 * a retain on the widget. Height changes are found by comparing measuredHeight with
 * computeLayoutHeight(): scheduleRefresh polls for this on screen, and checkHeightChange handles
 * it off screen. drawContent clips to rounded bubble corners and follows the parent cell's height
 * animation.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.emoji2.text.x_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicInteger;

import embeds.EmbedItemView;
import logging.DebugLog;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BaseCell;
import org.telegram.messenger.BuildFlags;
import org.telegram.messenger.ChatCellContext;
import org.telegram.messenger.DeviceInfo;
import org.telegram.messenger.ItemFactory;
import org.telegram.messenger.MathUtils;
import org.telegram.messenger.WidgetLoadRequest;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.Drawables;
import org.telegram.ui.Cells.ButtonsHostView;
import org.telegram.ui.Cells.TransitionParams;
import org.telegram.ui.Cells.WidgetItemView;
import org.telegram.utils.twidget.StaticTextLayout;
import org.telegram.utils.twidget.ThemeParamsJson;
import org.telegram.utils.twidget.WidgetCacheManager;
import org.telegram.utils.twidget.WidgetHost;
import tasks.IndexedTask;

/**
 * Chat cell part that renders an embedded widget page block.
 */
public final class WebEmbedCell extends BaseCell implements EmbedHost {

	/**
	 * Shared by all instances, so each cell gets a distinct instanceId; incrementAndGet makes the
	 * first one 1.
	 */
	public static final AtomicInteger idCounter = new AtomicInteger();

	public final TL_iv.pageBlockEmbed embed;
	public final boolean rounded;

	public WidgetHost widget;
	public EmbedRenderer renderer;

	/**
	 * Cache-state description taken at the last measurement; it appears in the log lines as the
	 * old and new state.
	 */
	public String layoutKey;
	/**
	 * Content height in px without padding, compared with computeLayoutHeight() to detect changes.
	 */
	public int measuredHeight;
	public boolean attached;
	public boolean loaded;
	/**
	 * Uptime in ms when the cell was activated or first found loaded; scheduleRefresh waits 1500
	 * ms after it before applying heights directly.
	 */
	public long attachTime;

	/**
	 * Theme hash last pushed to the widget; drawContent rebuilds the color scheme only when the
	 * hash differs.
	 */
	public int cachedColor;
	/**
	 * Set when the height changed while off screen; activate() consumes it to notify the parent
	 * once.
	 */
	public boolean animateNextLayout;
	/**
	 * Uptime of the last animated height change, or 0 when no transition is pending.
	 */
	public long transitionStart;
	public boolean transitionRunning;

	public StaticTextLayout sourceLayout;
	public WidgetItemView[] itemViews;

	public final Path clipPath = new Path();
	public final float[] cornerRadii = new float[8];
	public final int instanceId = idCounter.incrementAndGet();

	/**
	 * For example, padding 8 + measured 200 + padding 8 returns 216 px.
	 */
	@Override
	public final int getEmbedHeight() {
		return padding.top + measuredHeight + padding.bottom;
	}

	@Override
	public final WidgetItemView[] getItemViews() {
		return itemViews;
	}

	@Override
	public final boolean isRendering() {
		// Needs a renderer that is ready and attached, passes the flags test, and has content or a
		// frame pending.
		return renderer != null && attached && renderer.ready && (renderer.flags & 3) != 2 && (renderer.hasContent || renderer.hasPendingFrame());
	}

	public WebEmbedCell(ChatCellContext c, Rect padding, int brightness, TL_iv.pageBlockEmbed embed, boolean rounded) {
		super(c, padding, brightness);

		this.embed = embed;
		this.rounded = rounded;

		// May return null; attachToParent tries again before rendering.
		widget = WidgetCacheManager.getOrCreateWidget(embed.url);
		measuredHeight = computeLayoutHeight();
		layoutKey = WidgetCacheManager.describeCacheState(embed.url, widget, computeWidth());

		// A placeholder key or a key that reports a width-bound cache posts a load request for the
		// current width on the UI thread.
		if (layoutKey.equals("placeholder") || layoutKey.startsWith("cache of width")) {
			AndroidUtilities.runOnUIThread(new WidgetLoadRequest(embed.url, computeWidth(), c.isOutgoing()));
		}

		// If another cell registered for this URL measured a different height, the change is
		// logged with both widths in dp before this cell takes over the entry.
		var old = WidgetCacheManager.widgets.get(embed.url);
		WebEmbedCell other = old == null ? null : old.avatarImage;

		if (other != null && other != this) {
			if (other.measuredHeight != measuredHeight) {
				var reason = "new layout" +
						", width " + Math.round(other.computeWidth() / AndroidUtilities.density) + " -> " +
						Math.round(computeWidth() / AndroidUtilities.density);
				logHeightChange(other.measuredHeight, reason, other.layoutKey, false);
			}
		}

		var cache = WidgetCacheManager.widgets;
		var entry = cache.get(embed.url);
		if (entry != null) entry.avatarImage = this;

		var m = host.messageObject;
		if (widget != null && m != null && m.messageOwner != null) {
			// An outgoing message not owned by the user, or a message with text whose media is not
			// inverted, has no timestamp under the embed; the early return ends the constructor
			// here.
			if (m.isOutgoing() && !m.isOutOwner()
					|| !TextUtils.isEmpty(m.messageOwner.message) && !m.messageOwner.invert_media) {
				// no timestamp under the embed: no reserved space
				widget.setInsets(0, 0, false);
				return;
			}
			// reserve space for the timestamp under the embed
			var edited = !m.scheduled && !m.messageOwner.edit_hide &&
					((m.messageOwner.flags & TLRPC.MESSAGE_FLAG_EDITED) != 0 || m.isEditing());
			var str = ButtonsHostView.getTimeString(m, m, edited, m.messageOwner.edit_date);
			var time = Drawables.timePaint;
			// Falls back to a private 12dp paint when the shared time paint has not been created
			// yet.
			if (time == null) {
				time = new Paint(Paint.ANTI_ALIAS_FLAG);
				time.setTextSize(AndroidUtilities.dp(12));
			}
			var w = (int) Math.ceil(time.measureText(str));
			// Views add the eye icon scaled to the text height minus 2dp, the views text and a
			// 10dp gap; at density 3 with 36px text and a 24x16 icon that is 30*24/16 = 45, plus
			// 30 for the views text, 30 for the gap and 90 for the time, giving 195.
			if ((m.messageOwner.flags & TLRPC.MESSAGE_FLAG_HAS_VIEWS) != 0 && Drawables.viewsDrawable != null) {
				var vstr = ItemFactory.formatShortNumber(null, Math.max(1, m.messageOwner.views));
				var d = Drawables.viewsDrawable;
				var vw = (int) Math.ceil(time.measureText(vstr));
				w = (int) ((time.getTextSize() - AndroidUtilities.dp(2)) * d.getIntrinsicWidth() / d.getIntrinsicHeight()
						+ vw + AndroidUtilities.dp(10) + w);
			}
			// Both insets are passed in dp and rounded up: a fixed 23dp, and the width needed for
			// the time row as derived by computeHeight.
			widget.setInsets(toDpRounded(AndroidUtilities.dp(23)), toDpRounded(computeHeight(w, m.isOutOwner())), false);
		}
	}

	public final int computeWidth() {
		// The base padding is added on both sides of the bubble's content width.
		return width + 2 * computeBasePadding();
	}

	public static int computeBasePadding() {
		// At density 3 with bubbleRadius 16, p is 6 and the result is 27 + 6 - 6 = 27; with radius
		// 8, p is 0 and the result is 21.
		int p = DeviceInfo.bubbleRadius >= 15 ? AndroidUtilities.dp(2) : DeviceInfo.bubbleRadius >= 11 ? AndroidUtilities.dp(1) : 0;
		return AndroidUtilities.dp(7 + 2) + p - AndroidUtilities.dp(2);
	}

	public static float toDpRounded(int px) {
		// The 0.01 keeps values just above a whole dp from rounding up: 69 px at density 3 gives
		// 23, 70 px gives 23.33 and becomes 24.
		return (float) Math.ceil(px / AndroidUtilities.density - 0.01f);
	}

	/**
	 * Adds 6dp to w, applies the corner padding, adds 20dp when the flag is set and 4dp at the
	 * end; the constructor uses the result as the second inset.
	 */
	public static int computeHeight(int w, boolean replyMarkup) {
		var result = AndroidUtilities.dp(3 + 3) + w;
		result = MathUtils.addCornerPadding(DeviceInfo.bubbleRadius < 10 ? 4 : 6, 2, result) +
				(replyMarkup ? AndroidUtilities.dp(20) : 0);
		return result + AndroidUtilities.dp(4);
	}

	@Override
	public final void setTooltipText(String text) {
		if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			x_2.h(view, text);
		}
	}

	public final void logHeightChange(int oldHeight, String reason, String oldKey, boolean animated) {
		// Returns before any string is built when logs are disabled.
		if (!BuildFlags.LOGS_ENABLED) return;

		// -1 marks "not attached" here and "never touched" below, and those parts of the message
		// are then dropped.
		var runningFor = attached ? SystemClock.uptimeMillis() - attachTime : -1;
		var touchedAgo = renderer != null && renderer.lastTouchTime != 0
				? SystemClock.uptimeMillis() - renderer.lastTouchTime : -1;

		var s = "widget height " + embed.url.substring(10) + ": " + reason +
				", " + Math.round(oldHeight / AndroidUtilities.density) + " (" + oldKey + ") -> " +
				Math.round(measuredHeight / AndroidUtilities.density) + " (" + layoutKey + ")" +
				", width " + Math.round(computeWidth() / AndroidUtilities.density) +
				(animated ? ", animated" : "") +
				(view != null ? ", on screen" : ", off screen") +
				(runningFor >= 0 ? ", running " + runningFor + " ms" : ", not running");
		s +=
				widget != null
						? (", session " + (widget.session != null ? widget.session.sessionId : 0) + (widget.cachedState != null ? " (snapshot)" : ""))
						+ (widget.session != null && widget.session.sessionStarted ? "" : ", scripts held")
						: ", no widget yet";
		// The touch note is only added when the last touch was under 5 s ago.
		DebugLog.appendAndLog(touchedAgo >= 0 && touchedAgo < 5000 ? ", touched " + touchedAgo + " ms ago" : "",
				new StringBuilder(s));
	}

	/**
	 * On screen it only acts while the widget has reported no content height. Off screen it
	 * updates the fields quietly, marks the message for a forced update and sets animateNextLayout
	 * so that activate() notifies the list later.
	 */
	public final void checkHeightChange(String reason) {
		if (view != null) {
			if ((widget == null || widget.contentHeight <= 0) &&
					computeLayoutHeight() != measuredHeight) {
				updateHeight("on screen: " + reason, false);
			}
		} else {
			var oldKey = layoutKey;
			final int oldHeight = measuredHeight;
			final int newHeight = computeLayoutHeight();
			if (newHeight != oldHeight) {
				measuredHeight = newHeight;
				layoutKey = WidgetCacheManager.describeCacheState(embed.url, widget, computeWidth());
				logHeightChange(oldHeight, "away: " + reason, oldKey, false);
				host.invalidateLayout();
				var message = host.messageObject;
				if (message != null) message.forceUpdate = true;
				animateNextLayout = true;
			}
		}
	}

	/**
	 * Always refreshes measuredHeight and layoutKey and sets forceUpdate, even when nothing
	 * changed; logging and invalidation happen only on a change.
	 */
	public final void updateHeight(String reason, boolean animate) {
		var newHeight = computeLayoutHeight();
		var changed = newHeight != measuredHeight;
		var oldKey = layoutKey;

		var oldHeight = measuredHeight;
		measuredHeight = newHeight;
		layoutKey = WidgetCacheManager.describeCacheState(embed.url, widget, computeWidth());
		if (changed) {
			logHeightChange(oldHeight, reason, oldKey, animate);
		}
		if (changed) {
			host.invalidateLayout();
		}

		if (changed && animate) {
			// drawContent reads this start time to follow the parent's animation, and clears it
			// once done.
			transitionStart = SystemClock.uptimeMillis();
			transitionRunning = false;
		}
		var message = host.messageObject;
		if (message != null) message.forceUpdate = true;

		var holder = host.cell;
		var owner = host.cellDelegate;

		if (view != null && holder != null && owner != null) {
			// animate the change only while the cell is visible in the list
			boolean visible = false;
			// The cell counts as visible only when it overlaps the list's padded area and no
			// scripts snapshot is in play; otherwise the delegate applies the change without
			// animating it.
			if (changed && !hasScriptsSnapshot() && holder.getParent() instanceof RecyclerView) {
				View parent = (View) holder.getParent();
				if (holder.getBottom() > parent.getPaddingTop()
						&& holder.getTop() < parent.getHeight() - parent.getPaddingBottom()) {
					visible = true;
				}
			}
			if (animate) owner.animateHeightChange(holder, visible, visible);
			else owner.applyHeightChange(holder, visible, visible);
		} else if (view != null) {
			// Without a holder and delegate, only a layout pass is requested.
			view.requestLayout();
		}
	}

	public final boolean hasScriptsSnapshot() {
		final var w = widget;
		var url = embed.url;

		// Once the widget has content, its wasDark flag decides; before that, a nonzero third
		// value in the first size-cache entry does, and that read is done under the sizes lock.
		if (w != null && w.contentHeight > 0) {
			return w.opaque;
		}

		var descriptor = WidgetCacheManager.isWidgetTag(url)
				? WidgetCacheManager.widgets.get(url) : null;
		var sizes = descriptor == null
				? null : WidgetCacheManager.sizeCaches.get(descriptor.cacheKey());

		if (sizes != null) synchronized (sizes) {
			if (!sizes.entries.isEmpty() &&
					sizes.entries.get(0).length > 2 && sizes.entries.get(0)[2] != 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A single reused instance, so that cancelRunOnUIThread can remove a pending refresh.
	 */
	public final AuthTask refreshRunnable = new AuthTask(this, 15);

	@Override
	public final void scheduleRefresh() {
		// Cancelling first keeps at most one refresh pending.
		AndroidUtilities.cancelRunOnUIThread(refreshRunnable);

		// wait until the widget has rendered once
		if (!loaded) {
			// Until the last render is complete or animating, the check is retried every 1500 ms.
			var session = widget.session;
			if (session == null || session.lastRender == null ||
					!session.lastRender.compact && !session.animating) {
				AndroidUtilities.runOnUIThread(refreshRunnable, 1500);
				return;
			}

			// The first confirmed render restarts the attach clock and applies any pending height
			// with animation.
			loaded = true;
			attachTime = SystemClock.uptimeMillis();
			if (computeLayoutHeight() != measuredHeight) {
				updateHeight("on screen, loaded", true);
			}
		} else if (SystemClock.uptimeMillis() - attachTime < 1500L) {
			AndroidUtilities.runOnUIThread(refreshRunnable, 200);
		} else if (computeLayoutHeight() != measuredHeight) {
			updateHeight("on screen", true);
		}
	}

	public final int computeLayoutHeight() {
		return WidgetCacheManager.resolveWidth(embed.url,
				widget, computeWidth());
	}

	public final float getTopOffset() {
		return padding.top + bottomY;
	}

	public final float getRightOffset() {
		return padding.left - scrollOffset + computeWidth();
	}

	public int scrollOffset;
	public float bottomY;

	public boolean roundBottom;

	@Override
	public final void drawContent(Canvas canvas) {
		if (renderer == null) return;

		final var cat = host.cell;
		final var shouldRound = this.rounded;

		// The hash is compared on every frame, but the scheme is only rebuilt when the hash
		// changes.
		if (cachedColor != ThemeParamsJson.themeHash(cat == null ? null : cat.resourcesProvider, host.isOutgoing())) {
			var rp = cat == null ? null : cat.resourcesProvider;
			cachedColor = ThemeParamsJson.themeHash(rp, host.isOutgoing());
			widget.setColorScheme(ThemeParamsJson.buildThemeJson(rp, host.isOutgoing()));
		}

		// Shifts drawing left by at most the base padding, limited to the host side padding minus
		// 2dp and never negative; with base 27 and side padding 18 at density 3 the shift is
		// min(27, 12) = 12.
		scrollOffset = fillsWidth() ? 0 : Math.max(0, Math.min(computeBasePadding(),
				host.sidePadding - AndroidUtilities.dp(2)));
		var w = computeWidth();
		final var h = measuredHeight;

		float adjust;
		float top;
		float bottom = h;

		TransitionParams p = null;
		if (transitionStart != 0 && host.cell != null) {
			p = host.cell.transitionParams;
		}
		// While the parent animates, the clip follows deltaTop and deltaBottom, and content moves
		// with deltaBottom when a snapshot is used, otherwise with deltaTop.
		if (p != null && p.animateChange) {
			// follow the parent cell's height animation
			transitionRunning = true;
			top = p.deltaTop;
			bottom += p.deltaBottom;
			adjust = hasScriptsSnapshot() ? p.deltaBottom : p.deltaTop;
		} else {
			// The transition is cleared once it has run, or after 250 ms if the parent never
			// animated.
			if (p != null && (transitionRunning || SystemClock.uptimeMillis() - transitionStart > 250)) {
				transitionStart = 0;
				transitionRunning = false;
			}
			adjust = 0;
			top = 0;
		}
		// With a snapshot, content is offset by the gap between the stored and the current layout
		// height.
		if (hasScriptsSnapshot()) {
			adjust += measuredHeight - computeLayoutHeight();
		}

		// Stored for getTopOffset().
		bottomY = bottom;

		canvas.save();
		canvas.translate(-scrollOffset, 0);

		final var path = clipPath;
		path.rewind();

		// Corner radius is the bubble radius minus 2dp, unless that radius is 2 or less; the tail
		// radius is capped at 3dp.
		var radius = AndroidUtilities.dp(DeviceInfo.bubbleRadius <= 2 ? DeviceInfo.bubbleRadius : DeviceInfo.bubbleRadius - 2);
		var tail = Math.min(AndroidUtilities.dp(3), radius);
		// Top corners are fully rounded only when rounding is on and no neighbouring message
		// touches that side; otherwise the small tail radius is used.
		var topLeft = shouldRound && !host.hasTopLeftNeighbor() && (host.isOutgoing() || !host.hasTopNeighbor())
				? radius : tail;
		var topRight = shouldRound && (!host.isOutgoing() || !host.hasTopNeighbor())
				? radius : tail;

		cornerRadii[0] = cornerRadii[1] = topLeft;
		cornerRadii[2] = cornerRadii[3] = topRight;

		// Which bottom corner is rounded depends on the message direction.
		var bottomRight = roundBottom && !host.isOutgoing() ? radius : tail;
		cornerRadii[4] = cornerRadii[5] = bottomRight;
		var bottomLeft = roundBottom && host.isOutgoing() ? radius : tail;
		cornerRadii[6] = cornerRadii[7] = bottomLeft;
		var bounds = AndroidUtilities.rectTmp;
		bounds.set(0, top, w, bottom);
		path.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
		canvas.clipPath(path);
		canvas.translate(0, adjust);
		// A true result means more frames are wanted, so another draw is posted.
		if (renderer.draw(canvas, w)) {
			if (view != null) view.postInvalidateOnAnimation();
		}

		canvas.restore();
	}

	@Override
	public final boolean handleTouch(MotionEvent event) {
		if (renderer != null && attached) {
			var miniappProfile = WidgetCacheManager.isWidgetTag(embed.url)
					? WidgetCacheManager.widgets.get(embed.url) : null;
			if (miniappProfile == null || !miniappProfile.isInternal) {
				// Touches go to the renderer in content coordinates unless the entry is internal;
				// finally restores the event for the other handlers.
				event.offsetLocation(scrollOffset, 0);
				try {
					return renderer.onTouch(event);
				} finally {
					event.offsetLocation(-scrollOffset, 0);
				}
			}
		}
		return false;
	}

	@Override
	public final void onLongPress() {
		var cell = host.cell;
		if (cell == null || cell.listener == null) return;
		try {
			// Failures of haptic feedback are ignored so the long press is still delivered.
			cell.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		} catch (Exception ignored) {
		}
		cell.listener.onHostLongPressed(cell);
	}

	@Override
	public final void updateItemViews() {
		var spec = widget == null ? null : widget.currentFrame();
		var layout = spec == null ? null : spec.theme;
		// Item views are rebuilt only when the layout object changes identity; the view is
		// invalidated every time.
		if (layout != sourceLayout) {
			sourceLayout = layout;

			if (sourceLayout != null) {
				var list = sourceLayout.lines;
				itemViews = new WidgetItemView[list.size()];
				for (int i = 0; i < itemViews.length; i++) {
					itemViews[i] = new EmbedItemView(this, list.get(i));
				}
			} else itemViews = null;

			host.invalidateLayout();
		}

		if (view != null) view.invalidate();
	}

	@Override
	public final void attachToParent() {
		// The constructor may have got no widget, so creation is tried again; without one nothing
		// is bound.
		if (widget == null) {
			widget = WidgetCacheManager.getOrCreateWidget(embed.url);
		}
		if (widget == null) return;
		if (renderer == null) {
			renderer = new EmbedRenderer(this, AndroidUtilities.density);
		}

		var entry = WidgetCacheManager.widgets.get(embed.url);
		if (entry != null) {
			var cells = entry.listeners;
			if (!cells.contains(this)) {
				cells.add(this);
			}
			// only one cell per widget renders it; the others just keep it bound
			var primary = WidgetCacheManager.findNewestWidget(cells);
			if (primary != this) {
				renderer.reset();
				renderer.widget = widget;
				renderer.hasWidget = widget != null;
				return;
			}
			// The primary cell takes over activeCell, and a different cell that was attached is
			// deactivated and reset.
			var previous = entry.previewImage;
			entry.previewImage = this;
			if (previous != null && previous != this && previous.attached && previous.renderer != null) {
				previous.deactivate();
				var previousRenderer = previous.renderer;
				previousRenderer.reset();
				previousRenderer.widget = previous.widget;
				previousRenderer.hasWidget = previous.widget != null;
				if (previous.view != null) previous.view.invalidate();
			}
		}
		// Also reached when no cache entry exists, in which case the cell activates on its own.
		activate();
	}

	public final void activate() {
		attached = true;
		attachTime = SystemClock.uptimeMillis();
		// Already rendered means loaded, so scheduleRefresh skips the initial wait.
		loaded = widget.session != null &&
				widget.session.lastRender != null &&
				(widget.session.lastRender.compact || widget.session.animating);
		widget.setContentWidth(computeWidth());

		var cat = host.cell;
		var rp = cat == null ? null : cat.resourcesProvider;
		cachedColor = ThemeParamsJson.themeHash(rp, host.isOutgoing());

		widget.setColorScheme(ThemeParamsJson.buildThemeJson(rp, host.isOutgoing()));

		// Rebinds the renderer only when it points at another widget, and makes the widget render
		// through it.
		if (renderer.widget != widget) {
			renderer.reset();
			renderer.widget = widget;
			if (widget != null) {
				widget.viewHolder = renderer;
			}
		}
		renderer.setActive(true);

		var cached = WidgetCacheManager.widgets.get(embed.url);
		if (cached != null) {
			cached.avatarImage = this;
		}

		// Paired with release() in deactivate(); the attached guard there keeps them balanced.
		WidgetCacheManager.onWidgetAttached(widget);

		// a height change made while off screen still has to reach the parent
		boolean notify = animateNextLayout && host.messageObject != null && host.messageObject.forceUpdate;
		animateNextLayout = false;
		if (notify || computeLayoutHeight() != measuredHeight) {
			AndroidUtilities.runOnUIThread(new IndexedTask(17, this, notify));
		}
	}

	@Override
	public final void detachFromParent() {
		// Without a renderer the cell never attached, so there is nothing to undo.
		if (renderer != null) {
			deactivate();
			renderer.reset();
			var entry = WidgetCacheManager.widgets.get(embed.url);
			if (entry != null) {
				var cells = entry.listeners;
				cells.remove(this);
				if (entry.previewImage == this) {
					// hand the widget over to another cell showing it
					var next = WidgetCacheManager.findNewestWidget(cells);
					entry.previewImage = next;
					if (next != null && !next.attached && next.view != null) {
						var nextRenderer = next.renderer;
						if (nextRenderer != null && next.widget != null) {
							nextRenderer.reset();
							next.activate();
							next.view.invalidate();
						}
					}
				}
			}
		}
	}

	public final void deactivate() {
		// Returns at once when not attached, so repeated calls do not release the widget twice.
		if (!attached) return;
		attached = false;

		AndroidUtilities.cancelRunOnUIThread(refreshRunnable);

		renderer.setActive(false);
		renderer.reset();

		if (widget != null) {
			WidgetCacheManager.onWidgetDetached(widget);
		}
	}
}
