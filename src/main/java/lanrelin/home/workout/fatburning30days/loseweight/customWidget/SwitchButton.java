/*
 * Draws a custom toggle entirely in onDraw. CompoundButton keeps the checked state and toggles it
 * on click, and every state change forces a redraw from that state.
 */
package lanrelin.home.workout.fatburning30days.loseweight.customWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, green when checked and grey when not, with a white thumb on
 * the matching side. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {
    private static final int ON_COLOR = 0xFF2BB673;
    private static final int OFF_COLOR = 0xFFCCCCCC;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets CompoundButton's performClick flip the checked state on a tap.
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // setChecked refreshes the drawable state, so the new state is drawn.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48x28 dp, which is 96x56 px at density 2. resolveSize lets an
        // EXACTLY spec override it and an AT_MOST spec cap it.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A corner radius of half the height makes both ends of the track semicircles.
        float radius = h / 2;
        paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from the chosen end, which is the centre of that end
        // cap.
        float cx = isChecked() ? left + w - radius : left + radius;
        // 0.8 of the radius leaves a ring of track colour around the thumb.
        canvas.drawCircle(cx, top + radius, radius * 0.8f, paint);
    }
}
