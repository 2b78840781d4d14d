/*
 * Turns EffectParams into chained RenderEffects and draws content through RenderNodes with them.
 * createEffect walks the parameter arrays in order, each step wrapping the effect built so far.
 * beginFilter and endFilter bracket recording into a node stored on the WidgetFilterTarget and
 * must use the same scale. drawBackdropBlur re-records layer content into a node and draws it
 * blurred inside a clip. Nodes are recorded in device pixels (bounds times scale) and drawn back
 * at 1/scale.
 */
package org.telegram.utils.twidget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

import b8.EffectParams;
import e0.CanvasHolder;

import org.telegram.messenger.ImageUtils;
import graphics.ExtraBlendModes;

/** Builds RenderEffect chains for widget filters and backdrop blurs. */
public abstract class WidgetRenderEffects {

    /**
     * Re-renders the content behind {@code bounds} into a node with the effect applied
     * and draws it clipped to {@code bounds} (rounded by {@code radii} when given).
     */
    public static void drawBackdropBlur(WidgetRenderer renderer, CanvasHolder holder, WidgetLayer layer, int index,
                                        EffectParams params, RectF bounds, float[] radii, WidgetDrawState drawState,
                                        float scale) {
        // CLAMP repeats edge pixels, so the blur does not fade to transparent at the backdrop's
        // borders.
        RenderEffect effect = createEffect(params, scale, Shader.TileMode.CLAMP);
        Matrix inverse = new Matrix();
        // Nothing is drawn when the params give no effect, the canvas matrix cannot be inverted,
        // or the bounds are empty.
        if (effect != null && holder.matrix.invert(inverse) && !bounds.isEmpty()) {
            RenderNode node = new RenderNode("widget-backdrop");
            // The node covers the bounds in device px, rounded outward; e.g. bounds 10.3..20.7 at
            // scale 2 give 20..42.
            int left = (int) Math.floor(bounds.left * scale);
            int top = (int) Math.floor(bounds.top * scale);
            node.setPosition(left, top, (int) Math.ceil(bounds.right * scale), (int) Math.ceil(bounds.bottom * scale));
            Canvas recording = node.beginRecording();
            // Moving to the node origin, scaling, then applying the inverse canvas matrix lines
            // the renderer's output up with the node's position.
            recording.translate(-left, -top);
            recording.scale(scale, scale);
            recording.concat(inverse);
            renderer.draw(recording, layer, index, drawState, scale, false);
            node.endRecording();
            node.setRenderEffect(effect);
            Canvas canvas = holder.canvas;
            canvas.save();
            Path clip = renderer.clipPath;
            clip.rewind();
            if (radii == null) {
                clip.addRect(bounds, Path.Direction.CW);
            } else {
                clip.addRoundRect(bounds, radii, Path.Direction.CW);
            }
            canvas.clipPath(clip);
            // Clears what lies under the clip so the blurred copy replaces it rather than blending
            // over it.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float inverseScale = 1.0F / scale;
            // The node is in device px, so scaling by 1/scale draws it back over bounds in canvas
            // units.
            canvas.scale(inverseScale, inverseScale);
            canvas.drawRenderNode(node);
            canvas.restore();
        }
    }

    /** Starts recording filtered content; returns null when the params produce no effect. */
    public static Canvas beginFilter(WidgetFilterTarget target, RectF bounds, EffectParams params, float scale) {
        RenderEffect effect = createEffect(params, scale, ImageUtils.blurTileMode());
        if (effect == null) {
            return null;
        }
        RenderNode node = new RenderNode("widget-filter");
        // One extra pixel is added on each side; e.g. left 5.2 at scale 3 gives offsetX 14.
        target.offsetX = (int) Math.floor(bounds.left * scale) - 1;
        int top = target.offsetY = (int) Math.floor(bounds.top * scale) - 1;
        node.setPosition(target.offsetX, top, (int) Math.ceil(bounds.right * scale) + 1, (int) Math.ceil(bounds.bottom * scale) + 1);
        // The effect is attached before recording, and the caller draws into the returned canvas
        // until endFilter.
        node.setRenderEffect(effect);
        target.node = node;
        Canvas canvas = node.beginRecording();
        canvas.translate(-target.offsetX, -target.offsetY);
        canvas.scale(scale, scale);
        return canvas;
    }

    /**
     * Returns null when no step yields an effect, e.g. empty types or only zero blurs. Type 0
     * blurs, 1 scales RGB by the step's alpha, 9 adds a shadow, and other types are skipped.
     */
    public static RenderEffect createEffect(EffectParams params, float scale, Shader.TileMode tileMode) {
        RenderEffect filter = null;
        int[] types = params.types;
        for (int i = 0; i < types.length; i++) {
            float alpha = params.alpha[i];
            switch (types[i]) {
                case 0: {
                    // Blur radius in device px converted to a sigma
                    float radius = alpha * scale;
                    float sigma;
                    if (radius > 0.5F) {
                        sigma = (radius - 0.5F) / 0.57735F;
                    } else {
                        sigma = 0.0F;
                    }
                    if (!(sigma <= 0.0F)) {
                        filter = filter == null
                                ? RenderEffect.createBlurEffect(sigma, sigma, tileMode)
                                : RenderEffect.createBlurEffect(sigma, sigma, filter, tileMode);
                    }
                    break;
                }
                case 1: {
                    ColorMatrix cm = new ColorMatrix();
                    // Alpha is left unscaled; e.g. 0.5 halves each colour channel.
                    cm.setScale(alpha, alpha, alpha, 1.0F);
                    filter = filter == null
                            ? RenderEffect.createColorFilterEffect(new ColorMatrixColorFilter(cm))
                            : RenderEffect.createColorFilterEffect(new ColorMatrixColorFilter(cm), filter);
                    break;
                }
                case 9: {
                    // Shadow: tinted, offset and blurred copy blended with the source
                    if (filter == null) {
                        // An identity offset gives the shadow a source when it is the first step.
                        filter = RenderEffect.createOffsetEffect(0.0F, 0.0F);
                    }
                    RenderEffect tinted = RenderEffect.createColorFilterEffect(
                            new PorterDuffColorFilter(params.colors[i], PorterDuff.Mode.SRC_IN),
                            filter);
                    tinted = RenderEffect.createOffsetEffect(
                            params.offsetX[i] * scale,
                            params.offsetY[i] * scale,
                            tinted);
                    // The shadow blur uses half the alpha, e.g. alpha 8 at scale 1 gives radius 4
                    // and about 6.06.
                    float radius = alpha / 2.0F * scale;
                    float blur;
                    if (radius > 0.5F) {
                        blur = (radius - 0.5F) / 0.57735F;
                    } else {
                        blur = 0.0F;
                    }
                    if (blur > 0.0F) {
                        tinted = RenderEffect.createBlurEffect(blur, blur, tinted, ImageUtils.blurTileMode());
                    }
                    // The tinted, offset copy is the destination and the chain so far is the
                    // source, blended with ExtraBlendModes.srcOver().
                    filter = RenderEffect.createBlendModeEffect(tinted, filter, ExtraBlendModes.srcOver());
                    break;
                }
            }
        }
        return filter;
    }

    /** Finishes recording started by {@link #beginFilter} and draws the node at device scale. */
    public static void endFilter(WidgetFilterTarget target, float scale) {
        // Must follow beginFilter for the same target and scale; restore pairs with save so the
        // inverse scale does not carry over to later drawing.
        RenderNode node = target.node;
        node.endRecording();
        target.canvas.save();
        Canvas canvas = target.canvas;
        float inverseScale = 1.0F / scale;
        canvas.scale(inverseScale, inverseScale);
        target.canvas.drawRenderNode(node);
        target.canvas.restore();
    }
}
