/*
 * Custom View that paints a filled circle of radius 10 at the x and y passed to its constructor,
 * in a dark theme color. onDraw calls invalidate each time, so drawing repeats on every frame.
 */
package com.prinotro.kihmarl.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.prinotro.kihmarl.R;

public class DrawCanvasCircle extends View {
	
	Paint paint;
	float x,y;
	Context context;

	public DrawCanvasCircle(Context mContext, float x, float y) {
		super(mContext);
		this.context = mContext;
		
		this.x = x;
		this.y = y;
		
		paint = new Paint();		
		paint.setColor(context.getResources().getColor(R.color.background_material_dark)); 
		paint.setStyle(Paint.Style.FILL);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawCircle(x, y, 10, paint);
		invalidate();
	}

}
