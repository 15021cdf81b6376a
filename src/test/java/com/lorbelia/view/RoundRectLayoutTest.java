/*
 * Draws a RoundRectLayout holding a blue child that fills it into a 100 by 100 bitmap with native
 * graphics. It checks that corner pixels stay transparent while the middle is blue, and that after
 * SetRoundCorner(0, 0, 0, 0) the corner pixel is blue too.
 */
package com.lorbelia.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundRectLayoutTest {

	private Bitmap draw(RoundRectLayout layout) {
		layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		layout.layout(0, 0, 100, 100);
		// A new ARGB bitmap starts fully transparent, so a pixel reading 0 was never painted.
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void clipsChildrenToRoundCorners() {
		RoundRectLayout layout = new RoundRectLayout(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(android.R.attr.padding, "20px").build());
		View child = new View(RuntimeEnvironment.getApplication());
		child.setBackgroundColor(Color.BLUE);
		layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		Bitmap bitmap = draw(layout);
		assertEquals(0, bitmap.getPixel(1, 1));
		assertEquals(0, bitmap.getPixel(98, 98));
		assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
		// The child is not inset by the padding, so the transparent corners come from clipping and
		// not from a gap.
		assertEquals(0, child.getLeft());
		assertEquals(100, child.getWidth());

		layout.SetRoundCorner(0, 0, 0, 0);
		assertEquals(Color.BLUE, draw(layout).getPixel(1, 1));
	}
}
