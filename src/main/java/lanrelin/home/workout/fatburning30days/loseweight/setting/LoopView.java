/*
 * Keeps a single scroll offset in pixels that touch drags move directly. On release the offset is
 * animated to the nearest row, after applying a fling estimate. Drawing, selection and clamping
 * all derive the row index from that offset. When looping, any index wraps modulo the list size.
 * Otherwise the offset is held between the first and last rows.
 */
package lanrelin.home.workout.fatburning30days.loseweight.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker showing VISIBLE_COUNT rows with the selected one in the middle. The
 * wheel wraps around unless setNotLoop() is called. Drags and flings settle on the nearest row,
 * and then the listener, if one is set, gets the selected index.
 */
public class LoopView extends View {
    private static final int VISIBLE_COUNT = 5;

    /**
     * Package-private and set by setListener. It is used only after a settle animation finishes
     * without being cancelled.
     */
    OnItemSelectedListener onItemSelectedListener;
    private List<String> items = new ArrayList<>();
    private boolean isLoop = true;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each row is twice the text size high. At scaledDensity 3 the text is 60 px and a row is 120
     * px.
     */
    private final float itemHeight;
    /** Scroll position in px; offset / itemHeight is the row in the middle. */
    private float offset;
    /**
     * The finger's y at the last event. Each move scrolls by the change since then.
     */
    private float lastY;
    private VelocityTracker velocityTracker;
    /**
     * The settle animation. It is cancelled by a new touch or by setCurrentPosition so that it
     * stops writing offset.
     */
    private ValueAnimator animator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = 20 * getResources().getDisplayMetrics().scaledDensity;
        itemHeight = textSize * 2;
        outerPaint.setTextSize(textSize);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xFF999999);
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF000000);
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Re-clamping keeps a non-looping offset inside the new list. For example, a list shrunk
        // to 3 rows caps the offset at 2 rows.
        offset = clampOffset(offset);
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
        // A looping offset can be negative or past the end, so it is pulled into range once
        // looping stops.
        offset = clampOffset(offset);
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (animator != null) {
            animator.cancel();
        }
        // When looping, any position is accepted and wrapped only when read. Otherwise it is
        // limited to 0..size-1 rows.
        offset = clampOffset(position * itemHeight);
        invalidate();
    }

    /**
     * The index of the middle row: wrapped into the list when looping, clamped to it otherwise.
     */
    public int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        // Rounds to the nearest row. With an offset of 250 and a row of 100, 2.5 rounds to 3.
        int index = Math.round(offset / itemHeight);
        if (isLoop) {
            // Keeps the result non-negative for a negative index: -1 with 10 items gives ((-1 %
            // 10) + 10) % 10 = 9.
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    private float clampOffset(float value) {
        if (isLoop) {
            return value;
        }
        // max(0, size - 1) makes the range 0..0 for an empty list, so the upper bound never goes
        // below zero.
        return Math.max(0, Math.min(Math.max(0, items.size() - 1) * itemHeight, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String item : items) {
            maxWidth = Math.max(maxWidth, centerPaint.measureText(item));
        }
        // The width is the widest item plus one row height of margin, and the height is exactly
        // VISIBLE_COUNT rows.
        int width = (int) (maxWidth + itemHeight) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        // The two lines frame the middle row, one half-row above and below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, outerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, outerPaint);
        // floor (not a cast) handles negative offsets. With an offset of -30 and a row of 100,
        // first is -1 and shift is 70.
        int first = (int) Math.floor(offset / itemHeight);
        float shift = offset - first * itemHeight;
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        // This moves the baseline so the text's ascent-to-descent box is centred on y.
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        // With 5 visible rows this runs i from -3 to 3, drawing one extra row at each edge so
        // partly scrolled rows appear.
        for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++) {
            int index = first + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight - shift;
            // Only the row whose centre is within half a row of the middle uses the centre colour.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            canvas.drawText(items.get(index), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created on the first event of a gesture and released on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a parent scroll view from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up (y falls) raises the offset, which scrolls toward later
                // items.
                offset = clampOffset(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second. An upward fling of -1500 gives a fling of 500 px
                // on the next line.
                velocityTracker.computeCurrentVelocity(1000);
                // A fling carries the wheel on by a third of a second of its speed.
                float fling = -velocityTracker.getYVelocity() / 3;
                velocityTracker.recycle();
                velocityTracker = null;
                // Example with a row of 100: offset 130 plus fling 500 is 630, 6.3 rounds to 6, so
                // the target is 600, clamped when not looping.
                settle(clampOffset(Math.round((offset + fling) / itemHeight) * itemHeight));
                break;
        }
        // Every event is consumed so the view receives the whole gesture.
        return true;
    }

    /**
     * Scrolls to target, a row position, then reports the selection.
     */
    private void settle(float target) {
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still calls onAnimationEnd. This flag stops a selection being
            // reported for an interrupted settle.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && onItemSelectedListener != null) {
                    // Posting runs the listener on a later pass of the UI message queue, outside
                    // the animator callback.
                    post(new OnItemSelectedRunnable(LoopView.this));
                }
            }
        });
        animator.start();
    }
}
