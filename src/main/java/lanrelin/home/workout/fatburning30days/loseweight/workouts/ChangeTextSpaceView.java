/*
 * Shows text with a no-break space inserted between every pair of characters, and each inserted
 * space is horizontally scaled by the current spacing. setText keeps the caller's text and getText
 * returns it. applySpacing rebuilds the spaced, spanned copy and passes it to the base setText.
 * setSpacing reruns applySpacing, so a new spacing takes effect at once.
 */
package lanrelin.home.workout.fatburning30days.loseweight.workouts;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChangeTextSpaceView  extends TextView {

	private float spacing = Spacing.NORMAL;
	// No initializer: it would run after the base constructor's setText and drop that text.
	private CharSequence originalText;
	
	public ChangeTextSpaceView(Context context) {
		super(context);
	}

	public ChangeTextSpaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChangeTextSpaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public float getSpacing() {
		return this.spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
		applySpacing();
	}

	/**
	 * Keeps the caller's text, so getText returns it without the inserted spaces. Null clears
	 * the view, as in TextView.
	 */
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		originalText = text == null ? "" : text;
		applySpacing();
	}

	@Override
	public CharSequence getText() {
		return originalText;
	}

	private void applySpacing() {

		// Returns before anything is built when no text has been stored yet.
		if (this == null || this.originalText == null)
			return;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < originalText.length(); i++) {
			builder.append(originalText.charAt(i));
			// No space is added after the last character, so n characters give 2n-1.
			if (i + 1 < originalText.length()) {
				builder.append("\u00A0");
			}
		}

		SpannableString finalText = new SpannableString(builder.toString());
    	
    	int indexFrom = 1;
    	
    	// Empty or single-character text has no inserted spaces, so it gets no spans.
    	if (builder.toString().length() > 1) {
			for(int i = indexFrom; i < builder.toString().length(); i = i + 2) {
				// Each inserted space sits at an odd index and is scaled by (spacing+1)/10. For
				// example, "abc" becomes "a b c" with spans at 1 and 3. With NORMAL (0) the spaces
				// draw at a tenth of their width, and spacing 9 draws them at full width.
				finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}    		
		}

		super.setText(finalText, BufferType.SPANNABLE);
	}

	public class Spacing {
		public static final float NORMAL = 0f;
	}
}
