/*
 * Draws outlined text with a progress highlight that sweeps over it, on a thread of its own.
 * surfaceCreated starts a DrawThread and surfaceDestroyed stops it with mExit, so a live surface
 * has at most one drawing loop. Each frame the surface is cleared, and calcPosition advances
 * mProgressPosition by 2 pixels. The text is drawn at y 200, then the same text is drawn clipped
 * to that width at y 100. Measuring the text each frame keeps mLineWidth current, and the sweep
 * wraps at that width.
 */
package kr.co.zaltanex.zillernoraebang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class LyricSurface extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder	holder;
	public DrawThread		mDT;
	/**
	 * While true, the draw loop keeps spinning but draws nothing.
	 */
	boolean					mStop 	= false;
	/**
	 * It is volatile because the UI thread writes it and the draw thread reads it.
	 */
	volatile boolean		mExit 	= false;
	
	private Point[]		mPointText		= new Point[2];
	int					mLineWidth		= 0;
	int					mLineHeight		= 0;
	int					mProgressPosition	= 0;
	Paint				mPaintLyric		= new Paint();
	
	public LyricSurface(Context context, Handler h) {
		super(context);

		mPaintLyric.setAntiAlias(true);
		
		mPaintLyric.setStyle(Style.STROKE);
		mPaintLyric.setStrokeWidth(4);	
		
		mPaintLyric.setTextSize(90);

		
		holder = getHolder();
		// The format is translucent so that cleared pixels show what is behind the surface.
		holder.setFormat(PixelFormat.TRANSLUCENT);
		holder.addCallback(this);
		mDT = new DrawThread();		
	}
	
	public void doDraw(Canvas canvas) {
		// The position moves before drawing, so the first frame shows a 2 pixel wide sweep.
		calcPosition();
		drawTestText(canvas);
	}
	
	public void drawTestText(Canvas canvas) {
		Log.e("LyricsSurface",  "drawTestText() : " + mProgressPosition + " _ mLineWidth : " + mLineWidth + " _ mLineHeight : " + mLineHeight);
		drawBaseText(canvas, "THIS IS TEST", 0, 200, Color.WHITE, Color.BLACK);
		drawProgressText(canvas, "THIS IS TEST");
	}
	
	private void drawBaseText(Canvas canvas, String msg, int x, int y, int inColor, int outColor) {
		// The outline is stroked first and the fill drawn over it. The Paint is left in FILL
		// style, in inColor.
		mPaintLyric.setColor(outColor);
		mPaintLyric.setStyle(Style.STROKE);
		mPaintLyric.setStrokeWidth(2);	
		
		canvas.drawText(msg, x, y, mPaintLyric);
		
		mPaintLyric.setColor(inColor);
		
		mPaintLyric.setStyle(Style.FILL);
		
		canvas.drawText(msg, x, y, mPaintLyric);
	}
	
	private void drawProgressText(Canvas canvas, String msg){
		// Also updates mLineWidth and mLineHeight. The bounds are relative to the baseline, so the
		// clip is placed at the text's baseline, y 100.
		Rect bounds = getProgressSize(msg);
		
		// save and restore keep the clip from limiting anything drawn later on this canvas.
		canvas.save();
		canvas.clipRect(0, 100 + bounds.top, mProgressPosition, 100 + bounds.bottom);
		
		drawBaseText(canvas, msg, 0, 100, Color.BLACK, Color.YELLOW);
	
		
		canvas.restore();
	}
	
	private Rect getProgressSize(String msg) {
		Rect	rect = new Rect();

		// An empty string gives an empty rect and leaves mLineWidth and mLineHeight unchanged.
		if (msg.length() == 0) {
			rect.set(0, 0, 0, 0);
		} else {
			mPaintLyric.getTextBounds(msg, 0, msg.length(), rect);	
			if (rect.width() > 0) {
				// The right and bottom edges grow by 2 pixels. Bounds 500 pixels wide give
				// mLineWidth 502.
				rect.right += 2;
				rect.bottom += 2;
			}
			
			mLineWidth = rect.width();
			mLineHeight = rect.height();
		}

		return rect;
	}
	
	public void calcPosition() {
		mProgressPosition+=2;
		
		// While mLineWidth is 0, before any measurement, no wrap happens. With 502 the position
		// goes 2, 4, ... 502, then 504, which exceeds 502 and resets to 0.
		if (mLineWidth != 0 && mProgressPosition > mLineWidth)	{
			mProgressPosition = 0;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder h) {
		// Drawing starts as soon as the surface exists; a surface created again gets a new thread.
		if (mDT.getState() != Thread.State.NEW)
			mDT = new DrawThread();
		// The flag is reset before start, so a thread started after a destroy does not exit at
		// once.
		mExit = false;
		mDT.start();
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread ends before the surface goes, so it never draws without one.
		mExit = true;
		try {
			// The interrupt is swallowed, so this call returns without knowing whether the thread
			// has ended.
			mDT.join();
		} catch (InterruptedException e) {
		}
	}
	
	public class DrawThread extends Thread
	{
		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			SurfaceHolder surfaceHolder = LyricSurface.this.holder;
			
			Canvas canvas = null;
			
			while(true) 
			{
				if(mExit) 
					return;
				
				if(!mStop) 
				{
					try {
						canvas = surfaceHolder.lockCanvas();
						// Each frame is cleared to transparent, so earlier text does not remain.
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						doDraw(canvas);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally{
						// The canvas is posted only if it was locked, and that post also unlocks
						// it.
						if(canvas != null)
							surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}			
		}
	}
}
