package zenralin.cozer.maker.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where its mask is opaque.
 */
public class MaskableFrameLayout extends FrameLayout {
    Drawable mask;
    Paint maskPaint;

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint();
        // DST_IN keeps what is already in the layer only where the mask has alpha, scaled by that
        // alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        invalidate();
    }

    /**
     * The children are drawn into a layer; the mask, stretched to this layout's bounds, is drawn
     * into a second layer that is merged with DST_IN, so only the children's pixels under opaque
     * mask pixels remain.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            // Without a mask the children draw straight to the canvas, with no offscreen layers.
            super.dispatchDraw(canvas);
            return;
        }
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // This layer's paint carries DST_IN, so its contents merge into the first layer when it is
        // restored.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // Restoring to the first save pops both layers, the mask layer first.
        canvas.restoreToCount(count);
    }
}
