/*
 * Base list adapter that groups runs of consecutive items with an equal compare parameter into
 * sections and supplies the section index that a pinned header list needs. init registers a data
 * observer and builds the sections. Each data change reruns updateTotalCount, which counts the
 * runs, fills the parallel section and count arrays and wraps them in a MySectionIndexer. All
 * position, header state and title lookups go through that indexer and return -1 or fallbacks
 * while it is null.
 */
package com.lorbelia.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class HeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, ListAdapter, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
	private int mSectionCounts = 0;
	/**
	 * mCounts[i] holds how many items section i has, and mSections[i] holds the compare parameter
	 * of its first item.
	 */
	private int[] mCounts;
	private Object[] mSections;

	private SectionIndexer mIndexer;
	/**
	 * Maps a section key to the view currently showing it.
	 */
	private final Map<String, View> currentViewSections = new HashMap<String, View>();
	private View transparentSectionView;

	/* Header Adapter Interface Start */
	public static interface Ob {
		/**
		 * Consecutive items whose parameters isTheSame reports equal fall into one section.
		 */
		public Object getCompareParameter();
	}

	protected abstract void setSectionText( final String section, final String pinnedText, final View pinnedHeader );
	protected abstract void setSectionText( final String section, final View sectionView );
	protected abstract boolean isTheSame( final Object previous, final Object current );

	public HeaderAdapter( final Context context ) {}

	/**
	 * Call this once the subclass can answer getCount and getItem; the registered observer makes
	 * later notifyDataSetChanged calls rebuild the sections.
	 */
	public void init() {
		registerDataSetObserver(this.dataSetObserver);
		updateTotalCount();
		
		if ( mSections != null && mCounts != null ) {
			mIndexer = new MySectionIndexer( mSections, mCounts );
		}
	}

	private void fillSections() {
		if ( mSectionCounts != 0 ) {
			// The array's runtime type is Integer[], so storing a compare parameter that is not an
			// Integer throws ArrayStoreException.
			mSections = new Integer[mSectionCounts];
			mCounts = new int[mSectionCounts];

			int count = this.getCount();
			int savedSection = 0;
			// previous starts as the Integer 0, so the first item opens a section whenever
			// isTheSame treats its parameter as different from 0.
			Object previous = 0;

			for ( int current = 0; current < count; current++ ) {
				Object currentSection = getItem( current ).getCompareParameter();

				// Example: parameters 1,1,2,2,2,3 give mSections [1,2,3] and mCounts [2,3,1]; each
				// new value takes the next slot with count 1, and each repeat adds one to the last
				// filled slot.
				if ( !isTheSame( previous, currentSection ) ) {
					mSections[savedSection] = currentSection;
					previous = currentSection;
					mCounts[savedSection] = mCounts[savedSection] + 1;
					savedSection++;
				} else {
					mCounts[savedSection - 1] = mCounts[savedSection - 1] + 1;
				}
			}
		}
	}

	private synchronized void updateTotalCount() {
		mSectionCounts = 0;
		int count = getCount();
		Object previous = 0;
		for( int current = 0; current < count; current++ ) {
			// Uses the same run test as fillSections, so this count matches the number of slots
			// fillSections fills.
			if ( !isTheSame( previous, getItem( current ).getCompareParameter() ) ) {
				mSectionCounts++;
				previous = getItem( current ).getCompareParameter();
			}
		}
		// With no items the count stays 0, fillSections changes nothing, and any earlier arrays
		// and indexer are kept.
		fillSections();
		// sections stay unset while the list has never had items
		if ( mSections != null && mCounts != null ) {
			mIndexer = new MySectionIndexer( mSections, mCounts );
		}
	}

	public synchronized String getSectionName( final int position ) {
		return null;
	}

	public abstract int getCount();
	public abstract Ob getItem( int position );

	protected synchronized void replaceSectionViewsInMaps( final String oldKey, final View theView ) {
		if ( this.currentViewSections.containsValue( theView ) ) {
			// Removes one entry holding this view before storing it under oldKey, so a view added
			// only through this method stays under a single key.
			currentViewSections.values().remove( theView );
		}

		currentViewSections.put( oldKey, theView );
	}

	public int getRealPosition( final int pos ) {
		return pos - 1;
	}

	public synchronized View getTransparentSectionView() {
		return transparentSectionView;
	}

	protected void sectionClicked( final String section ) {

	}

	// 0: header gone, 1: header visible, 2: header pushed up by the next section
	@Override
	public int getPinnedHeaderState( final int position ) {
		if ( mIndexer == null || position < 0 ) {
			return 0;
		}

		// Example: sections start at 0, 3 and 5; position 4 is in section 1, the next section
		// starts at 5, and 4 == 5 - 1 gives 2, while position 3 gives 1.
		final int section = getSectionForPosition( position );

		// For the last section this lookup returns -1, so its rows never report state 2.
		final int nextSectionPosition = getPositionForSection( section + 1 );
		if ( nextSectionPosition != -1 && position == ( nextSectionPosition - 1 ) ) {
			return 2;
		}

		return 1;
	}
	
	public abstract void configurePinnedHeader( final View header, final int position, final int alpha );
	
	public Object getTitleFormPositon( int position ) {
		if( mIndexer == null ) {
			return -1;
		} else {
			// Returns the compare parameter of that section's first item; the position must lie
			// within the indexed items so that the section is not -1.
			int section = getSectionForPosition( position );
			Object[] sections = mIndexer.getSections();
			return sections[ section ];
		}
	}
	
	public int getCountFormPostion( int position ) {
		if( mIndexer == null || mCounts == null ) {
			return -1;
		} else {
			// With counts [2,3,1], position 3 is in section 1 and yields 3.
			int section = getSectionForPosition( position );
			
			return mCounts[ section ];
		}
	}
	
	@Override
	public Object[] getSections() {
		return mIndexer == null ? new String[] { "" } : mIndexer.getSections();
	}

	@Override
	public int getPositionForSection(final int section) {
		return mIndexer == null ? -1 : mIndexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(final int position) {
		return mIndexer == null ? -1 : mIndexer.getSectionForPosition(position);
	}

	@Override
	public void onScrollStateChanged(final  AbsListView view, final  int scrollState) {}

	/**
	 * The adapter must be set as the list's scroll listener for the pinned header to follow
	 * scrolling.
	 */
	@Override
	public void onScroll(final  AbsListView view, final  int firstVisibleItem, final int visibleItemCount, final  int totalItemCount ) {
		if ( view instanceof PinnedHeaderListView ) {
			((PinnedHeaderListView) view).configureHeaderView( firstVisibleItem );
		}
	}
	
	@Override
	public long getItemId( int position ) {
		return 0;
	}
	
	@Override
	public boolean getIsHaveHeader( int position ) {
		// True only for the first row of a section: with sections starting at 0 and 3, position 3
		// gives true and position 4 gives false.
		int section = getSectionForPosition( position );
		return getPositionForSection( section ) == position;
	}

	/**
	 * Rebuilds the sections on both change and invalidation, so the index follows the adapter's
	 * data.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		public void onChanged() {
			updateTotalCount();			
			super.onChanged();
		}

		public void onInvalidated() {
			updateTotalCount();
			super.onInvalidated();
		}
	};

	public class MySectionIndexer implements SectionIndexer {

		/** The section array. */
		private final Object[] mSections;

		/** The position array. */
		private final int[] mPositions;

		/** The count. */
		private final int mCount;

		/**
		 * Instantiates a new section indexer.
		 * 
		 * @param sections
		 *            the sections
		 * @param counts
		 *            the counts
		 */
		public MySectionIndexer(Object[] sections, int[] counts) {
			if ((sections == null) || (counts == null)) {
				throw new NullPointerException();
			}

			if (sections.length != counts.length) {
				throw new IllegalArgumentException(
						"The sections and counts arrays must have the same length");
			}

			mSections = sections;
			mPositions = new int[counts.length];

			// Prefix sums turn counts into start positions: counts [2,3,1] give positions [0,2,5]
			// and mCount 6.
			int position = 0;
			for (int i = 0; i < counts.length; i++) {
				mPositions[i] = position;
				position += counts[i];
			}

			mCount = position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.SectionIndexer#getSections()
		 */
		@Override
		public Object[] getSections() {
			return mSections;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.widget.SectionIndexer#getPositionForSection(int)
		 */
		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections give -1, which getPinnedHeaderState uses to detect the last
			// section.
			return ((section < 0) || (section >= mSections.length)) ? -1 : mPositions[section];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.widget.SectionIndexer#getSectionForPosition(int)
		 */
		@Override
		public int getSectionForPosition(int position) {
			// Positions before the first item or past the last one belong to no section.
			if (position < 0 || position >= mCount) {
				return -1;
			}

			int index = Arrays.binarySearch(mPositions, position);
			/*
			 * Consider this example: section positions are 0, 3, 5; the supplied
			 * position is 4. The section corresponding to position 4 starts at
			 * position 3, so the expected return value is 1. Binary search will not
			 * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
			 * To get from that number to the expected value of 1 we need to negate
			 * and subtract 2.
			 */
			return index >= 0 ? index : -index - 2;
		}

	}
}
