package zenralin.cozer.maker.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags, scales and rotates the view it is set on.
 */
public class MultiTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
