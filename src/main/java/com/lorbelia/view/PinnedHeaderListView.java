/*
 * Draws a separate header view over a ListView so that the current section's title stays at the
 * top while rows scroll. The header goes through the same measure and layout passes as the list
 * but is never a child: onMeasure and onLayout size and place it, configureHeaderView asks the
 * adapter for its state and offset, and dispatchDraw paints it last, over the rows. Nothing
 * happens until both setPinnedHeaderView and setAdapter with a PinnedHeaderAdapter have been
 * called.
 */
package com.lorbelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Keeps the header of the first visible row's section pinned at the top of the list. The header
 * is a view the caller sets; it is measured, laid out and drawn by this list, not added to it.
 */
public class PinnedHeaderListView extends ListView {

	public static interface PinnedHeaderAdapter {
		// 0: header gone, 1: header visible, 2: header pushed up by the next section
		public int getPinnedHeaderState( int position );
		/**
		 * alpha runs from 0 to 255, and configureHeaderView passes 255 unless the header is being
		 * pushed out.
		 */
		public void configurePinnedHeader( View header, int position, int alpha );
		public boolean getIsHaveHeader( int position );
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;

	public PinnedHeaderListView( Context context ) {
		super( context );
	}

	public PinnedHeaderListView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public void setPinnedHeaderView( View view ) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	public void setAdapter( ListAdapter adapter ) {
		super.setAdapter( adapter );
		// Any other adapter leaves mAdapter null, which makes configureHeaderView return at once
		// and leaves the header as it was.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		if ( mHeaderView != null ) {
			// The header is measured with the list's own specs, so it may take the list's full
			// width.
			measureChild( mHeaderView, widthMeasureSpec, heightMeasureSpec );
		}
	}

	@Override
	protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
		super.onLayout( changed, left, top, right, bottom );
		if ( mHeaderView != null ) {
			mHeaderView.layout( 0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight() );
			// The header is placed at the top first and then corrected by the adapter's state for
			// the first visible row, so a relayout never leaves a stale offset.
			configureHeaderView( getFirstVisiblePosition() );
		}
	}

	/**
	 * Asks the adapter how the header stands at position. When pushed up, its bottom follows the
	 * first visible row's bottom and it fades as it leaves.
	 */
	public void configureHeaderView( int position ) {
		if ( mHeaderView == null || mAdapter == null ) {
			return;
		}
		int height = mHeaderView.getMeasuredHeight();
		int y = 0;
		int alpha = 255;
		// Any state other than 0 and 2, such as 1, keeps y at 0 and alpha at 255, so the header is
		// fully shown at the top.
		switch ( mAdapter.getPinnedHeaderState( position ) ) {
		case 0:
			mHeaderView.setVisibility( View.GONE );
			return;
		case 2:
			View first = getChildAt( 0 );
			if ( first != null && first.getBottom() < height ) {
				// Example: with an 80 px header and a first row whose bottom is at 50 px, y is
				// -30, so the header spans -30 to 50, and alpha is 255 * 50 / 80 = 159 after
				// integer division. Once the row's bottom reaches 80 or more, the header sits at 0
				// and is fully opaque.
				y = first.getBottom() - height;
				alpha = 255 * ( height + y ) / height;
			}
			break;
		}
		mAdapter.configurePinnedHeader( mHeaderView, position, alpha );
		// The header is laid out again only when the offset changed, which spares a layout pass on
		// each scroll step that leaves it in place.
		if ( mHeaderView.getTop() != y ) {
			mHeaderView.layout( 0, y, mHeaderView.getMeasuredWidth(), height + y );
		}
		mHeaderView.setVisibility( View.VISIBLE );
	}

	@Override
	protected void dispatchDraw( Canvas canvas ) {
		super.dispatchDraw( canvas );
		if ( mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE ) {
			// The header is drawn after super.dispatchDraw so it covers the rows. It is not a
			// child, so the list must draw it by hand here.
			drawChild( canvas, mHeaderView, getDrawingTime() );
		}
	}
}
