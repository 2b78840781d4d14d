/*
 * Call start after adding listeners; each step updates velocity, then position, writes the
 * property and notifies update listeners, then reposts itself until settled, when end listeners
 * hear once.
 */
package spring;

import android.os.Handler;
import android.os.Looper;
import android.util.FloatProperty;

import java.util.ArrayList;

/**
 * Moves a view's float property to a final position with a damped spring, one step per 16 ms frame
 * on the main thread, reporting every frame and the end.
 */
public class OffsetSpring<T> {
    private static final long FRAME_MS = 16;

    public final Force force = new Force();
    private final T view;
    private final FloatProperty<T> property;
    private final float finalPosition;
    private final ArrayList<EndListener> endListeners = new ArrayList<>();
    private final ArrayList<UpdateListener> updateListeners = new ArrayList<>();
    /**
     * Bound to the main looper, so steps and listener calls run on the main thread whichever
     * thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float value;
    private float velocity;

    public OffsetSpring(T view, FloatProperty<T> property, float finalPosition) {
        this.view = view;
        this.property = property;
        this.finalPosition = finalPosition;
    }

    public void addEndListener(EndListener listener) {
        endListeners.add(listener);
    }

    public void addUpdateListener(UpdateListener listener) {
        updateListeners.add(listener);
    }

    /**
     * Starts from the property's current value; velocity is not reset here, and the first step
     * comes one frame later.
     */
    public void start() {
        value = property.get(view);
        handler.postDelayed(this::step, FRAME_MS);
    }

    private void step() {
        final float dt = FRAME_MS / 1000f;
        // The coefficient is 2·ζ·√k; with the defaults ζ 0.5 and k 1500 that is about 38.7, an
        // underdamped spring that overshoots.
        final float damping = 2 * force.dampingRatio * (float) Math.sqrt(force.stiffness);
        // Position uses the already updated velocity: from 100 at rest with target 0, velocity
        // becomes -1500·100·0.016 = -2400 and value 100 - 38.4 = 61.6.
        velocity += (-force.stiffness * (value - finalPosition) - damping * velocity) * dt;
        value += velocity * dt;
        // Both limits must hold, within half a unit and under one unit per second, and the value
        // then snaps exactly onto the target.
        final boolean settled = Math.abs(value - finalPosition) < 0.5f && Math.abs(velocity) < 1f;
        if (settled) {
            value = finalPosition;
        }
        property.setValue(view, value);
        for (UpdateListener listener : updateListeners) {
            listener.onSpringUpdate(value, velocity);
        }
        if (settled) {
            for (EndListener listener : endListeners) {
                listener.onSpringEnd(value);
            }
        } else {
            handler.postDelayed(this::step, FRAME_MS);
        }
    }

    public static class Force {
        public float dampingRatio = 0.5f;
        public float stiffness = 1500f;

        public void setDampingRatio(float dampingRatio) {
            this.dampingRatio = dampingRatio;
        }

        public void setStiffness(float stiffness) {
            this.stiffness = stiffness;
        }
    }

    public interface EndListener {
        void onSpringEnd(float value);
    }

    public interface UpdateListener {
        void onSpringUpdate(float value, float velocity);
    }
}
