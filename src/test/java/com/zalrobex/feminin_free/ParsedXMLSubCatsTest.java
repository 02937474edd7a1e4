/*
 * Robolectric tests for the subcategory list, started through ShowCategory with the extras built
 * from the sample folder while the class rule serves it. The tap helper returns the intent that
 * the list starts without running it; ParsedXMLPicsTest builds its activity from that intent.
 */
package com.zalrobex.feminin_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsedXMLSubCatsTest {
	@ClassRule
	public static final ExternalResource site = ShowCategory.sampleSite();

	private static Drawable icon(View row) {
		return row.findViewById(R.id.icon).getBackground();
	}

	@Test
	public void listsEachSubcategoryWithItsIconAndThePicturesButton() {
		ParsedXMLSubCats activity = ShowCategory.start(ShowCategory.categoryIntent(ShowCategory.SAMPLE));
		ListView list = activity.getListView();
		assertEquals(2, list.getChildCount());
		String[] names = {"autumn", "summer"};
		// Expected widths of the two sample icons once loaded from the served folder.
		int[] iconSizes = {24, 32};
		for (int i = 0; i < 2; i++) {
			View row = list.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.label)).getText().toString());
			assertEquals(iconSizes[i], icon(row).getIntrinsicWidth());
			ImageView button = row.findViewById(R.id.back);
			assertEquals(R.drawable.button_pics, shadowOf(button.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Select a subcategory", shadowOf(activity.getWindow()).getTitle().toString());
	}

	/** Taps the row and returns the intent that the list starts. */
	static Intent tap(ParsedXMLSubCats activity, int row) {
		ListView list = activity.getListView();
		// Passes the adapter's own id for the row, so the click reaches the list's handler as a
		// real tap would.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		// Returns the intent that the activity asked to start, or null if it started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void tappingARowOpensThePicturesOfThatSubcategory() {
		ParsedXMLSubCats activity = ShowCategory.start(ShowCategory.categoryIntent(ShowCategory.SAMPLE));
		Intent intent = tap(activity, 1);
		assertEquals(ParsedXMLPics.class.getName(),
				activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		assertEquals("summer", intent.getStringExtra("subCatName"));
		// "nb" carries the summer picture count, six.
		assertEquals(6, intent.getIntExtra("nb", 0));
		List<String> own = new ArrayList<String>();
		for (int i = 0; i < 6; i++)
			own.add(System.getProperty("contentBaseUrl") + "seasons/summer/" + (i + 1) + ".jpg");
		for (int i = 0; i < 6; i++)
			assertEquals(own.get(i), intent.getStringExtra("listPicName" + i));
		// Each of the five "listPicNameSize" extras must be one of summer's six URLs, and no sixth
		// one is sent.
		for (int i = 0; i < 5; i++)
			assertTrue(own.contains(intent.getStringExtra("listPicNameSize" + i)));
		assertNull(intent.getStringExtra("listPicNameSize5"));
	}

	@Test
	public void aSubcategoryWhoseIconIsMissingIsListedWithAnEmptyIcon() {
		Intent intent = ShowCategory.categoryIntent(ShowCategory.SAMPLE);
		// Slot 1 of "listSubCatDet" is autumn's icon name (each subcategory uses name, icon,
		// count); the served folder answers 404 for this file.
		intent.putExtra("listSubCatDet1", "missing.png");
		ListView list = ShowCategory.start(intent).getListView();
		assertEquals(2, list.getChildCount());
		assertEquals("autumn", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());
		// The row stays listed, but with no icon background.
		assertNull(icon(list.getChildAt(0)));
		assertEquals(32, icon(list.getChildAt(1)).getIntrinsicWidth());
	}

	@Test
	public void aStartWithoutExtrasGivesAnEmptyList() {
		// With no extras at all, the activity still starts and lists nothing.
		assertEquals(0, ShowCategory.start(new Intent()).getListAdapter().getCount());
	}
}
