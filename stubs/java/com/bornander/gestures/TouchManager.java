/* Small replacement, written from PhotoCanvas's calls, of a two-finger gesture helper. */
package com.bornander.gestures;

import android.view.MotionEvent;

import com.bornander.math.Vector2D;

/** Tracks the current and previous position of each pointer, up to a maximum count. */
public class TouchManager {
    private final Vector2D[] points;
    private final Vector2D[] previousPoints;

    public TouchManager(int maxPointers) {
        points = new Vector2D[maxPointers];
        previousPoints = new Vector2D[maxPointers];
    }

    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        for (int i = 0; i < points.length; i++) {
            boolean down = i < event.getPointerCount();
            boolean fresh = action == MotionEvent.ACTION_DOWN
                    || (action == MotionEvent.ACTION_POINTER_DOWN && i == event.getActionIndex());
            Vector2D point = down ? new Vector2D(event.getX(i), event.getY(i)) : null;
            // A pointer that has just gone down has not moved yet: its previous position is where it went down.
            previousPoints[i] = fresh ? point : down ? points[i] : null;
            points[i] = point;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < points.length; i++) {
                points[i] = previousPoints[i] = null;
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() < points.length) {
            // The lifted pointer leaves; the ones after it move down an index, as in later events.
            for (int i = event.getActionIndex(); i < points.length - 1; i++) {
                points[i] = points[i + 1];
                previousPoints[i] = previousPoints[i + 1];
            }
            points[points.length - 1] = previousPoints[points.length - 1] = null;
        }
    }

    public int getPressCount() {
        int count = 0;
        for (Vector2D point : points) {
            if (point != null) {
                count++;
            }
        }
        return count;
    }

    public Vector2D getPreviousPoint(int index) {
        return previousPoints[index] != null ? previousPoints[index] : new Vector2D();
    }

    public Vector2D getVector(int a, int b) {
        return points[a].to(points[b]);
    }

    public Vector2D getPreviousVector(int a, int b) {
        if (previousPoints[a] == null || previousPoints[b] == null) {
            return getVector(a, b);
        }
        return previousPoints[a].to(previousPoints[b]);
    }
}
