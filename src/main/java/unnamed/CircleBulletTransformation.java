package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ReplacementSpan;
import android.view.View;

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
		SpannableString bullets = new SpannableString(source.toString());
		for (int i = 0; i < bullets.length(); i++) {
			bullets.setSpan(new CircleSpan(), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return bullets;
	}

	private class CircleSpan extends ReplacementSpan {

		private float radius(Paint paint) {
			return (textSize > 0 ? textSize : paint.getTextSize()) / 4f;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			return (int) (radius(paint) * 2 + 0.5f);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
				int bottom, Paint paint) {
			int oldColor = paint.getColor();
			paint.setColor(color);
			float r = radius(paint);
			canvas.drawCircle(x + r, (top + bottom) / 2f, r, paint);
			paint.setColor(oldColor);
		}
	}
}
