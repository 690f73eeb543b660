/*
 * Animates a view's height by rewriting layout params on every animator frame. Only one animation
 * runs at a time, because a new request cancels the old one and starts from the current height.
 */
package lanrelin.home.workout.fatburning30days.loseweight.setting;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A layout that animates its height between 0 (collapse) and a given height (expand2).
 */
public class ExpandLayout extends RelativeLayout {
    private long animationDuration = 300;
    private ValueAnimator animator;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void collapse() {
        animateHeight(0);
    }

    public void expand2(int height) {
        animateHeight(height);
    }

    private void setLayoutHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // This needs layout params, so the view must already be inside a parent. The final height
        // stays a fixed pixel value, not wrap_content.
        params.height = height;
        setLayoutParams(params);
    }

    private void animateHeight(int target) {
        // Cancelling first stops two animators from writing the height in turn.
        if (animator != null) {
            animator.cancel();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // A negative height is MATCH_PARENT or WRAP_CONTENT, not a size, so the measured height is
        // used as the start instead.
        int start = params.height >= 0 ? params.height : getHeight();
        // A duration of zero or less, or a height already at the target, applies the change at
        // once with no animator.
        if (animationDuration <= 0 || start == target) {
            setLayoutHeight(target);
            return;
        }
        animator = ValueAnimator.ofInt(start, target);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setLayoutHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
