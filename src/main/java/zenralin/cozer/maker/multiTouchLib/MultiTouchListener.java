package zenralin.cozer.maker.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags, scales and rotates the view it is set on.
 */
public class MultiTouchListener implements View.OnTouchListener {
    float lastX, lastY, lastSpan, lastAngle;

    /**
     * Finger positions are taken back through the view's own matrix into its parent's
     * coordinates, which do not change when the view moves, scales or turns. Each move shifts the
     * view by how far the fingers' centre went; with two fingers it also scales by the change in
     * their distance and turns by the change in their angle.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // The finger going up is still in an ACTION_POINTER_UP event; leaving it out makes the
        // centre that of the fingers that stay, so the next move does not jump.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float[] points = new float[event.getPointerCount() * 2];
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                points[n * 2] = event.getX(i);
                points[n * 2 + 1] = event.getY(i);
                n++;
            }
        }
        // Maps view-local points into the parent's coordinates, which stay fixed while the view
        // moves.
        view.getMatrix().mapPoints(points);
        float x = 0, y = 0;
        for (int i = 0; i < n; i++) {
            // Fingers at (0,0) and (100,40) give a centre of (50,20).
            x += points[i * 2] / n;
            y += points[i * 2 + 1] / n;
        }
        float span = 0, angle = 0;
        if (n >= 2) {
            span = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
            angle = (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
        }
        if (action == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            // A span of 0 means the previous event had fewer than two fingers; this also avoids
            // dividing by zero.
            if (n >= 2 && lastSpan > 0) {
                view.setScaleX(view.getScaleX() * span / lastSpan);
                view.setScaleY(view.getScaleY() * span / lastSpan);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        // Saved for every action, down and up included, so each new finger count starts from its
        // own first positions.
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        // True is needed to keep getting the rest of the gesture.
        return true;
    }
}
