// Stand-in for Carbon's carbon.beta.TransitionLayout (not served by any registry): shows one child,
// revealing it in a growing circle from the hotspot view's centre.
package carbon.beta;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TransitionLayout extends FrameLayout {

    public enum TransitionType {
        Radial
    }

    private final Path clip = new Path();
    private View hotspot;
    private View revealing;
    private float fraction;

    public TransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHotspot(View view) {
        hotspot = view;
    }

    /**
     * Shows child index and hides the others. The last flag is taken and not used here.
     */
    public void startTransition(int index, TransitionType type, long duration, boolean flag) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
        revealing = getChildAt(index);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                revealing = null;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != revealing || hotspot == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int[] me = new int[2];
        int[] spot = new int[2];
        getLocationInWindow(me);
        hotspot.getLocationInWindow(spot);
        clip.reset();
        clip.addCircle(spot[0] - me[0] + hotspot.getWidth() / 2f, spot[1] - me[1] + hotspot.getHeight() / 2f,
                fraction * (float) Math.hypot(getWidth(), getHeight()), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }
}
