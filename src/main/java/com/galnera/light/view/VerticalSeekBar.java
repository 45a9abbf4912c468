package com.galnera.light.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and dragged bottom to top: the bottom is 0 and the top is the max.
 */
public class VerticalSeekBar extends SeekBar {

	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		// Kept here too, since SeekBar has no getter and the touch handling reports tracking.
		listener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The horizontal SeekBar lays out its track along our height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouch(event);
			setPressed(false);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	/**
	 * Maps the touch's y to progress, bottom 0 and top max; setProgress clamps and calls the
	 * listener's onProgressChanged when the value changes.
	 */
	private void trackTouch(MotionEvent event) {
		setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
		// Moves the thumb, whose position the SeekBar computes from the swapped size.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
