package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ReplacementSpan;
import android.view.View;

import java.lang.reflect.Array;

/**
 * Shows each character of a password as a filled circle of the given colour, sized from the
 * given text size (px).
 */
public class CircleBulletTransformation extends PasswordTransformationMethod {

	private final int textSize;
	private final int color;

	public CircleBulletTransformation(int textSize, int color) {
		this.textSize = textSize;
		this.color = color;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new Bullets(source);
	}

	/**
	 * A live view of the source, as the text being typed keeps changing: its length and characters
	 * are read from the source each time, and one circle span covers all of them.
	 */
	private class Bullets implements Spanned {

		private final CharSequence source;
		private final CircleSpan span = new CircleSpan();

		Bullets(CharSequence source) {
			this.source = source;
		}

		@Override
		public int length() {
			return source.length();
		}

		@Override
		public char charAt(int index) {
			return source.charAt(index);
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			return source.subSequence(start, end).toString();
		}

		@Override
		public String toString() {
			return source.toString();
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> T[] getSpans(int start, int end, Class<T> type) {
			boolean covered = (type == null || type.isInstance(span)) && length() > 0;
			T[] spans = (T[]) Array.newInstance(type == null ? Object.class : type, covered ? 1 : 0);
			if (covered) {
				spans[0] = (T) span;
			}
			return spans;
		}

		@Override
		public int getSpanStart(Object tag) {
			return tag == span ? 0 : -1;
		}

		@Override
		public int getSpanEnd(Object tag) {
			return tag == span ? length() : -1;
		}

		@Override
		public int getSpanFlags(Object tag) {
			return tag == span ? SPAN_INCLUSIVE_INCLUSIVE : 0;
		}

		@Override
		public int nextSpanTransition(int start, int limit, Class type) {
			return start < length() && length() < limit ? length() : limit;
		}
	}

	/** Draws one circle for each character it covers. */
	private class CircleSpan extends ReplacementSpan {

		private float radius(Paint paint) {
			return (textSize > 0 ? textSize : paint.getTextSize()) / 4f;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			return (end - start) * (int) (radius(paint) * 2 + 0.5f);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
				int bottom, Paint paint) {
			int oldColor = paint.getColor();
			paint.setColor(color);
			float r = radius(paint);
			for (int i = 0; i < end - start; i++) {
				canvas.drawCircle(x + r + i * 2 * r, (top + bottom) / 2f, r, paint);
			}
			paint.setColor(oldColor);
		}
	}
}
