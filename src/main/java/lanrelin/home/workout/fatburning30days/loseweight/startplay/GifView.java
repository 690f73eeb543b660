/*
 * Decodes a gif asset into a Movie and redraws it each frame. The frame is picked by time elapsed
 * since the gif was set, and the animation loops over the gif's duration.
 */
package lanrelin.home.workout.fatburning30days.loseweight.startplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated gif from assets/exercise_gif, scaled to fit inside the padding, centred
 * horizontally and resting on the bottom padding. Draws nothing when the gif cannot be decoded.
 */
public class GifView extends View {
    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Shows assets/exercise_gif/gifName.
     */
    public void setMovieResource(Context context, String gifName) {
        // Clearing first means a null name or a failed decode leaves nothing to draw.
        movie = null;
        if (gifName != null) {
            // try-with-resources closes the asset stream whether or not decoding succeeds.
            try (InputStream in = context.getAssets().open("exercise_gif/" + gifName)) {
                movie = Movie.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Resetting the start time makes a new gif begin at its first frame.
        movieStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        int duration = movie.duration();
        // Elapsed time modulo the duration loops the gif. A duration of 0, as for a still image,
        // always shows time 0.
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - movieStart) % duration) : 0);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller ratio fits the whole gif. In a 300x200 content area a 100x50 gif gives
        // ratios 3 and 4, so it uses 3 and becomes 300x150.
        float scale = Math.min(width / movie.width(), height / movie.height());
        canvas.save();
        // X centres the scaled width. Y puts the gif's bottom on the content bottom: in the
        // example it moves down 200 - 150 = 50 px.
        canvas.translate(getPaddingLeft() + (width - movie.width() * scale) / 2,
                getPaddingTop() + height - movie.height() * scale);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            // Only an animated gif asks for the next frame. A still one is drawn once.
            postInvalidateOnAnimation();
        }
    }
}
