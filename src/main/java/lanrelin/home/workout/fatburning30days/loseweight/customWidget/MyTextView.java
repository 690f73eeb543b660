package lanrelin.home.workout.fatburning30days.loseweight.customWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shifts its text upward when drawing by half the gap between the font's top and ascent metrics.
 */
public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Paint.FontMetricsInt fontMetricsInt;

    @Override
    protected void onDraw(Canvas canvas) {
        // Metrics are measured once, on first draw, and reused for every later draw.
        if (fontMetricsInt == null) {
            fontMetricsInt = new Paint.FontMetricsInt();
            getPaint().getFontMetricsInt(fontMetricsInt);
        }
        // top is at or above ascent, so offsetY is zero or negative. For example, top -30 and
        // ascent -26 gives offsetY = -2, a 2px upward shift.
        int offsetY = (fontMetricsInt.top - fontMetricsInt.ascent) / 2;
        canvas.translate(0, offsetY);
        super.onDraw(canvas);
    }
}
