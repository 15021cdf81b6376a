/*
 * Exercises HeaderAdapter through a small subclass whose rows are 50 px high and keyed by Integer.
 * init groups neighbouring rows with equal keys into sections, and the position and section
 * lookups map between the two. getPinnedHeaderState and getIsHaveHeader tell the list when to
 * show, push or mark a header. The second test joins the adapter to a PinnedHeaderListView and
 * checks that onScroll moves, labels and fades the pinned header.
 */
package com.lorbelia.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** The caller's part: rows 50 px high, grouped by an Integer key. */
	private class Rows extends HeaderAdapter {
		final List<Integer> keys = new ArrayList<Integer>();
		/**
		 * Stays -1 until configurePinnedHeader runs, and then holds the last alpha it was given.
		 */
		int configuredAlpha = -1;

		Rows(Integer... keys) {
			super(context);
			this.keys.addAll(Arrays.asList(keys));
		}

		@Override
		public int getCount() {
			return keys.size();
		}

		@Override
		public Ob getItem(final int position) {
			// Each item wraps its row's key, which isTheSame compares between neighbours.
			return () -> keys.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = new TextView(context);
			row.setLayoutParams(new AbsListView.LayoutParams(100, 50));
			return row;
		}

		@Override
		protected boolean isTheSame(Object previous, Object current) {
			// Neighbours with equal keys fall into one section.
			return previous.equals(current);
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			((TextView) header).setText("section " + getTitleFormPositon(position));
			configuredAlpha = alpha;
		}

		@Override
		protected void setSectionText(String section, String pinnedText, View pinnedHeader) {
		}

		@Override
		protected void setSectionText(String section, View sectionView) {
		}
	}

	@Test
	public void groupsNeighboursIntoSections() {
		Rows rows = new Rows(1, 1, 2, 1);
		// Before init there are no sections, so the state is 0, meaning the header is gone.
		assertEquals(0, rows.getPinnedHeaderState(0));
		rows.init();

		// Only neighbours are grouped: keys 1, 1, 2, 1 give sections 1, 2 and 1, and the last 1
		// does not join the first.
		assertArrayEquals(new Object[] { 1, 2, 1 }, rows.getSections());
		assertEquals(2, rows.getCountFormPostion(1));
		assertEquals(1, rows.getCountFormPostion(3));
		// Positions outside 0 to 3 map to section -1, and a section past the end maps to position
		// -1.
		assertEquals(Arrays.asList(-1, 0, 0, 1, 2, -1), Arrays.asList(rows.getSectionForPosition(-1),
				rows.getSectionForPosition(0), rows.getSectionForPosition(1), rows.getSectionForPosition(2),
				rows.getSectionForPosition(3), rows.getSectionForPosition(4)));
		assertEquals(Arrays.asList(0, 2, 3, -1), Arrays.asList(rows.getPositionForSection(0),
				rows.getPositionForSection(1), rows.getPositionForSection(2), rows.getPositionForSection(3)));
		// State 2 marks the last row of a section that another section follows, which is positions
		// 1 and 2. The very last row, 3, has no next section and gets 1.
		assertEquals(Arrays.asList(1, 2, 2, 1), Arrays.asList(rows.getPinnedHeaderState(0),
				rows.getPinnedHeaderState(1), rows.getPinnedHeaderState(2), rows.getPinnedHeaderState(3)));
		// Only rows that start a section have a header.
		assertEquals(Arrays.asList(true, false, true, true), Arrays.asList(rows.getIsHaveHeader(0),
				rows.getIsHaveHeader(1), rows.getIsHaveHeader(2), rows.getIsHaveHeader(3)));

		rows.keys.set(3, 2);
		// notifyDataSetChanged rebuilds the sections: keys 1, 1, 2, 2 give two sections, and
		// position 3 now sits in a section of 2 rows.
		rows.notifyDataSetChanged();
		assertArrayEquals(new Object[] { 1, 2 }, rows.getSections());
		assertEquals(2, rows.getCountFormPostion(3));
	}

	@Test
	public void scrollingDrivesThePinnedHeader() {
		Rows rows = new Rows(1, 1, 2, 1);
		PinnedHeaderListView list = new PinnedHeaderListView(context);
		list.setAdapter(rows);
		TextView header = new TextView(context);
		// The header is 80 px, taller than a 50 px row, so the push can be seen.
		header.setLayoutParams(new AbsListView.LayoutParams(100, 80));
		list.setPinnedHeaderView(header);
		list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		list.layout(0, 0, 100, 400);

		// Before init the state is 0, so the header is hidden.
		rows.onScroll(list, 0, 4, 4);
		assertEquals(View.GONE, header.getVisibility());

		rows.init();
		rows.onScroll(list, 0, 4, 4);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("section 1", header.getText().toString());
		assertEquals(0, header.getTop());
		assertEquals(255, rows.configuredAlpha);

		// onScroll does not move the list, so child 0 is still row 0 with its bottom at 50. That
		// gives y = 50 - 80 = -30 and alpha = 255 * 50 / 80 = 159.
		rows.onScroll(list, 2, 2, 4);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("section 2", header.getText().toString());
		assertEquals(50 - 80, header.getTop());
		assertTrue(rows.configuredAlpha < 255);
		assertFalse(rows.configuredAlpha < 0);
	}
}
