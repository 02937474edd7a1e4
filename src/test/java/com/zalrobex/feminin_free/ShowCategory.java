package com.zalrobex.feminin_free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photosite.PhotoSite;

/**
 * The start: does the part of the app's category screen and of the Android host. It serves a
 * category folder (one subfolder per subcategory, holding icon.png and its pictures, each beside
 * its "_1.jpg" thumbnail) with the photo-site stand-in, starts ParsedXMLSubCats with the extras that
 * the category screen sends, prints what the screen shows and saves a picture of it under target/.
 * Run: mvn test -Dtest=ShowCategory -Dsurefire.failIfNoSpecifiedTests=false [-Dcategory=folder]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowCategory {
	/**
	 * Relative to the working directory, the project root under Maven.
	 */
	static final File SAMPLE = new File("stubs/sample/seasons");

	/** Serves the category's parent folder and points the contentBaseUrl setting at it. */
	static PhotoSite serve(File category) throws IOException {
		// Serving the parent makes URL paths start with the category's name, as the picture URLs
		// built in categoryIntent do.
		PhotoSite site = new PhotoSite(category.getAbsoluteFile().getParentFile());
		// Must run before categoryIntent, which reads this setting into every picture URL. Each
		// call replaces the previous address.
		System.setProperty("contentBaseUrl", site.baseUrl());
		return site;
	}

	/** Serves the sample category while a test class runs. */
	static ExternalResource sampleSite() {
		return new ExternalResource() {
			private PhotoSite site;

			@Override
			protected void before() throws IOException {
				site = serve(SAMPLE);
			}

			@Override
			protected void after() {
				site.stop();
			}
		};
	}

	/** The extras that the category screen sends for this category, picture URLs on the setting. */
	static Intent categoryIntent(File category) {
		Intent intent = new Intent();
		File[] subCats = category.listFiles(File::isDirectory);
		// listFiles gives no fixed order. Sorting fixes the row order and the listSubCatDet
		// numbering.
		Arrays.sort(subCats);
		intent.putExtra("catName", category.getName());
		// nbSubCat goes as a string, while nbPics goes as an int.
		intent.putExtra("nbSubCat", String.valueOf(subCats.length));
		int det = 0, pics = 0;
		for (File subCat : subCats) {
			// Only full pictures are counted and listed. The icon and the "_1.jpg" thumbnails are
			// left out.
			String[] pictures = subCat.list((dir, name) -> !name.equals("icon.png") && !name.endsWith("_1.jpg"));
			Arrays.sort(pictures);
			// Three entries per subcategory, so summer, the second, takes listSubCatDet3 to
			// listSubCatDet5.
			intent.putExtra("listSubCatDet" + det++, subCat.getName());
			intent.putExtra("listSubCatDet" + det++, "icon.png");
			intent.putExtra("listSubCatDet" + det++, String.valueOf(pictures.length));
			for (String picture : pictures)
				intent.putExtra("listPicName" + pics++, System.getProperty("contentBaseUrl")
						+ category.getName() + "/" + subCat.getName() + "/" + picture);
		}
		intent.putExtra("nbPics", pics);
		return intent;
	}

	/** Starts ParsedXMLSubCats with the intent, as the host does, and lets it draw its rows. */
	static ParsedXMLSubCats start(Intent intent) {
		ParsedXMLSubCats activity = Robolectric.buildActivity(ParsedXMLSubCats.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void show() throws IOException {
		// -Dcategory picks another folder; otherwise the sample is shown.
		File category = new File(System.getProperty("category", SAMPLE.getPath()));
		PhotoSite site = serve(category);
		try {
			ParsedXMLSubCats activity = start(categoryIntent(category));
			System.out.println("Title: " + shadowOf(activity.getWindow()).getTitle());
			ListView list = activity.getListView();
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				Drawable icon = row.findViewById(R.id.icon).getBackground();
				System.out.println("Row " + i + ": " + ((TextView) row.findViewById(R.id.label)).getText() + ", icon "
						+ (icon == null ? "not loaded" : "loaded, " + icon.getIntrinsicWidth() + "x" + icon.getIntrinsicHeight()));
			}
			View screen = activity.getWindow().getDecorView();
			// The bitmap gets the decor view's size after layout. The NATIVE graphics mode makes
			// draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target/" + category.getName() + ".png").getAbsoluteFile();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved to " + png);
		} finally {
			site.stop();
		}
	}
}
