/*
 * Maps the first two pointers of each event into the parent's coordinates and compares them with
 * the midpoint, span and angle kept from the previous event. A move adds the midpoint's shift to
 * the view's translation; with two pointers it also multiplies the scale by the span ratio and
 * adds the angle change to the rotation. Down, pointer-down and pointer-up only record a new
 * baseline, so a change in finger count makes no jump. The baseline lives in the listener, not in
 * the view.
 */
package touch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the touched view be dragged with one finger and zoomed and turned with two. Touches are
 * taken into the parent's coordinates, so moving the view does not disturb the measure.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Scale stays within 0.2 and 10 times the view's size.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 10f;

    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] points = toParent(view, event);
        // The finger going up is left out of the new baseline; -1 means keep every pointer.
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                remember(points, lifted);
                break;
            case MotionEvent.ACTION_MOVE:
                float[] mid = middle(points, -1);
                view.setTranslationX(view.getTranslationX() + mid[0] - lastX);
                view.setTranslationY(view.getTranslationY() + mid[1] - lastY);
                if (points.length >= 4 && lastSpan > 0) {
                    // The span ratio multiplies the current scale: at scale 1, with the span going
                    // from 200 to 220, it becomes 1.1.
                    float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * span(points) / lastSpan));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(view.getRotation() + angle(points) - lastAngle);
                }
                // Each move becomes the baseline for the next, so changes are applied step by
                // step.
                remember(points, -1);
                break;
        }
        return true;
    }

    /** Keeps the middle, span and angle of the pointers, leaving out the one at index skip. */
    private void remember(float[] points, int skip) {
        float[] mid = middle(points, skip);
        lastX = mid[0];
        lastY = mid[1];
        // With a finger left out, the kept array holds one x and y pair fewer.
        float[] kept = new float[points.length - (skip >= 0 ? 2 : 0)];
        for (int i = 0, k = 0; i < points.length / 2; i++) {
            if (i != skip) {
                kept[k++] = points[i * 2];
                kept[k++] = points[i * 2 + 1];
            }
        }
        // Span and angle need two pointers; a zero span turns off the scale step in onTouch.
        lastSpan = kept.length >= 4 ? span(kept) : 0;
        lastAngle = kept.length >= 4 ? angle(kept) : 0;
    }

    private static float[] toParent(View view, MotionEvent event) {
        // At most the first two pointers are used.
        float[] points = new float[Math.min(event.getPointerCount(), 2) * 2];
        for (int i = 0; i < points.length / 2; i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        // The view's matrix undoes its own translation, scale and rotation; adding left and top
        // gives parent coordinates, which stay still while the view moves.
        Matrix matrix = view.getMatrix();
        matrix.mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            points[i] += view.getLeft();
            points[i + 1] += view.getTop();
        }
        return points;
    }

    private static float[] middle(float[] points, int skip) {
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < points.length / 2; i++) {
            if (i != skip) {
                x += points[i * 2];
                y += points[i * 2 + 1];
                count++;
            }
        }
        return new float[]{x / count, y / count};
    }

    private static float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
