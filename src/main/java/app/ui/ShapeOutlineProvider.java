/*
 * Gives a view an outline picked by an integer shape code fixed at construction. Each getOutline
 * call switches on that code and writes either a rounded rectangle or an oval into the Outline.
 * Sizes come from the view's current or measured dimensions, or from fixed dp values, and radii
 * are dp-scaled. Codes without a case fall to the default branch, an 18dp rounded rectangle over
 * the whole view.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.kirovenko.taltetro.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageReceiver;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    /**
     * Set once in the constructor and read on every getOutline call, so one instance always
     * produces the same kind of shape for any view it is attached to.
     */
    public final int shape;

    public ShapeOutlineProvider(int shape) {
        this.shape = shape;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (this.shape) {
            case 17: {
                // Round by the largest corner radius of the attached image, else fall back to a circle.
                ImageReceiver imageReceiver = (ImageReceiver) view.getTag(R.id.parent_tag);
                if (imageReceiver != null) {
                    // Assumes the array has at least four corner values; taking their maximum
                    // gives one radius for all corners, so radii 4, 8, 8, 4 produce a round rect
                    // of radius 8.
                    int[] radii = imageReceiver.getRoundRadius();
                    int radius = 0;
                    for (int i = 0; i < 4; i++) {
                        radius = Math.max(radius, radii[i]);
                    }
                    outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), radius);
                    return;
                }
                // With no ImageReceiver tagged on the view, the oval is sized by circleSize on
                // both axes and ignores the view's own size.
                outline.setOval(0, 0, AndroidUtilities.circleSize, AndroidUtilities.circleSize);
                return;
            }
            case 18: {
                float radius = AndroidUtilities.dp(12f);
                // The bottom edge is pushed one radius below the view, so only the top corners
                // look rounded; if dp(12f) is 24 px, a 100 px tall view gets a rect 124 px tall.
                outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + radius), radius);
                return;
            }
            case 14: {
                // Dividing by scaleX cancels the view's own scaling, so at scaleX 2 half the
                // radius is set and the drawn corner still looks like 4dp.
                outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), AndroidUtilities.dp(4f) * (1f / view.getScaleX()));
                return;
            }
            case 19: {
                outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), AndroidUtilities.dp(6f));
                return;
            }
            case 22: {
                // Same trick as above with 29dp: the rect runs past the bottom by the radius,
                // leaving only the top corners rounded.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + AndroidUtilities.dp(29f), AndroidUtilities.dp(29f));
                return;
            }
            case 6: {
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();
                // The height grows by the 6dp radius so the lower corners fall outside the view
                // and only the top ones show.
                outline.setRoundRect(0, 0, width, height + AndroidUtilities.dp(6f), AndroidUtilities.dp(6f));
                return;
            }
            case 10:
                outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), AndroidUtilities.dp(12f));
                return;
            case 12:
                int width = view.getWidth();
                // Here the right edge is extended by the 24dp radius, so only the left corners
                // appear rounded.
                outline.setRoundRect(0, 0, AndroidUtilities.dp(24f) + width, view.getHeight(), AndroidUtilities.dp(24f));
                return;
            case 11:
                // The outline starts 50dp down and ends 24dp past the bottom, giving rounded
                // corners only along an edge 50dp below the view's top.
                outline.setRoundRect(0, AndroidUtilities.dp(50f), view.getWidth(), view.getHeight() + AndroidUtilities.dp(24f), AndroidUtilities.dp(24f));
                return;
            case 4:
                // Inset by 1dp on every side, so a 100 px square view at dp(1f) = 2 gives a rect
                // from 2 to 98.
                outline.setRoundRect(AndroidUtilities.dp(1f), AndroidUtilities.dp(1f), view.getMeasuredWidth() - AndroidUtilities.dp(1f), view.getMeasuredHeight() - AndroidUtilities.dp(1f), AndroidUtilities.dp(6f));
                return;
            case 0:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AndroidUtilities.dp(22f));
                return;
            case 1:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AndroidUtilities.dp(22f));
                return;
            case 2:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AndroidUtilities.dp(22f));
                return;
            case 3:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AndroidUtilities.dp(22f));
                return;
            case 13:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AndroidUtilities.dp(4f));
                return;
            case 7:
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
                return;
            case 21:
                // A radius of half the shorter side makes fully round ends; a 200 by 80 view gets
                // radius 40.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Math.min(view.getWidth(), view.getHeight()) / 2f);
                return;
            case 20:
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
                return;
            case 8:
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
                return;
            case 15:
                // Fixed 56dp circle anchored at the top left, whatever the view's size.
                outline.setOval(0, 0, AndroidUtilities.dp(56f), AndroidUtilities.dp(56f));
                return;
            case 16:
                outline.setOval(0, 0, AndroidUtilities.dp(56f), AndroidUtilities.dp(56f));
                return;
            case 9:
                // Fixed 120dp circle, also independent of the view's size.
                outline.setOval(0, 0, AndroidUtilities.dp(120f), AndroidUtilities.dp(120f));
                return;
            case 5:
                outline.setOval(0, 0, AndroidUtilities.circleSize, AndroidUtilities.circleSize);
                return;
            default:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AndroidUtilities.dp(18f));
        }
    }
}
