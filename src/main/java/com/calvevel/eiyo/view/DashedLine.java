/*
 * Draws a horizontal dashed line across the view's width, with dashes and gaps each about 4 dp
 * long and a stroke as thick as the view is tall. onSizeChanged stores the size, sets the stroke
 * width and requests a redraw, and onDraw then lays the dashes out from x = 0.
 */
package com.calvevel.eiyo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calvevel.eiyo.R;

public class DashedLine extends View {
	private Paint paint;
	private int width;
	private int height;
	private int dash;

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DashedLine(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(context.getResources().getColor(R.color.black));
		// Dash length in pixels, rounded to nearest: at density 2.0 it is 2 * 4 + 0.5 = 8.5,
		// truncated to 8.
		dash = (int) (context.getResources().getDisplayMetrics().density * 4 + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Views 10 px wide or narrower draw nothing.
		if (width > 10) {
			int i=0;
			int start;
			int stop;
			int horizon = 0;
			// horizon holds the start of the next dash
			while (horizon < width) {
				// Dash i starts at 2 * i * dash: with dash 8, dashes span 0–8, 16–24, 32–40, and
				// the loop stops once the next start reaches width, so the last dash may extend
				// past width.
				start = i * dash + i * dash;
				stop = start + dash;
				horizon = stop + dash;
				canvas.drawLine(start, 0, stop, 0, paint);
				i++;
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		width = w;
		height = h;
		// Stroke thickness follows the view height, so the line thickness is set in the layout.
		paint.setStrokeWidth(height);
		postInvalidate();
	}
}
