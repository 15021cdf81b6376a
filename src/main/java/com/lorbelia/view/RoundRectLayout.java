/*
 * Clips its children to a rounded rectangle whose corner radii come from the padding set at
 * construction. init stores the four padding values and zeroes the real padding. dispatchDraw then
 * clips to a rounded path over the whole view, and the view switches itself to a software layer
 * when it is attached.
 */
package com.lorbelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

public class RoundRectLayout extends RelativeLayout {
	/**
	 * After init these fields hold corner radii rather than padding.
	 */
	private int mTopPad = 0;
	private int mRigPad = 0;
	private int mLefPad = 0;
	private int mBtmPad = 0;
	/**
	 * Reused on every draw as x and y radius pairs in Path order: top-left, top-right,
	 * bottom-right, bottom-left.
	 */
	float[] pts = new float[8];
	Path mPath = new Path();
	RectF mRc = new RectF(); 
	public RoundRectLayout( Context context) {
		super(context);
		init( context );
	}

	public RoundRectLayout(Context context, AttributeSet attribute) {
		super(context, attribute );
		init( context );
	}
	

	public void init( Context context ) {
		 mTopPad = getPaddingTop();
		 mLefPad = getPaddingLeft();
		 mRigPad = getPaddingRight();
		 mBtmPad = getPaddingBottom();
		 // Clearing the padding lets children reach the edges, so the rounded clip alone shapes
		 // them.
		 setPadding( 0, 0 ,0 ,0 );
	}
	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		disableHardwareAcce( this );
	}

	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// The left value rounds the top-left corner, top rounds top-right, right rounds
		// bottom-right and bottom rounds bottom-left.
		pts[0] = mLefPad;
		pts[1] = mLefPad;
		pts[2] = mTopPad;
		pts[3] = mTopPad;
		pts[4] = mRigPad;
		pts[5] = mRigPad;
		pts[6] = mBtmPad;
		pts[7] = mBtmPad;
		// Rebuilt from the current size on every draw, so a resize needs no extra handling.
		mRc.set( 0, 0, getWidth(), getHeight() );
		mPath.reset();
		mPath.addRoundRect( mRc, pts, Path.Direction.CCW);
		canvas.clipPath(mPath);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
	
	/**
	 * lt sets the top-right radius, lr the bottom-right, bl the top-left and br the bottom-left;
	 * the change shows on the next draw.
	 */
	public void SetRoundCorner( int lt, int lr, int bl, int br ) {
		mTopPad = lt;
		mRigPad = lr;
		mLefPad = bl;
		mBtmPad = br;
	}
	
	
	public int getRigPadding() {
		return mRigPad;
	}
	
	public int getLefPadding() {
		return mLefPad;
	}
	
	public int getBtmPadding() {
		return mBtmPad;
	}
	
	public int getTpPadding() {
		return mTopPad;
	}
	
	// switches the view to a software layer when hardware acceleration is on, since clipPath needs it
	public static void disableHardwareAcce( View v ) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try{
				// Both methods are looked up by reflection, and any failure is swallowed, which
				// leaves the layer type unchanged.
				Method mtdIsEnable = View.class.getMethod("isHardwareAccelerated");
				Boolean bEnable = (Boolean)mtdIsEnable.invoke(v);
				if(bEnable){
					Method mtd = View.class.getMethod("setLayerType", new Class[]{int.class, Paint.class});
					mtd.invoke(v, View.LAYER_TYPE_SOFTWARE, null);
				}
			} catch(Exception e){
				
			}
		}
    }
	
}
