package com.galnera.light.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swatch filled with a screen's colour, framed by a border while selected.
 */
public class IndexView extends View {

	private int color;
	private Paint paint = new Paint();

	public IndexView(Context context) {
		super(context);
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(0, 0, w, h, paint);

		// View.setSelected already invalidates, so the border follows the selected state.
		if (isSelected()) {
			// A dark outer and a white inner band, so the mark shows on any fill colour.
			float band = 2 * getResources().getDisplayMetrics().density;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(band);
			paint.setColor(Color.BLACK);
			canvas.drawRect(band / 2, band / 2, w - band / 2, h - band / 2, paint);
			paint.setColor(Color.WHITE);
			canvas.drawRect(band * 3 / 2, band * 3 / 2, w - band * 3 / 2, h - band * 3 / 2, paint);
		}
	}
}
