/*
 * Tests TCCImage: parsing an Image(...) property into file, alignment and offsets, loading its
 * bitmap from the assets or a downloaded file, resizing and cropping it, and the centred rect
 * arithmetic. Native graphics mode lets getPixel read real decoded pixels.
 */
package com.cybero.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The asset image__photo.png is 40×20: red left half, blue right half, a green 10×4 block in the middle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TCCImageTest {

	private final Context c = RuntimeEnvironment.getApplication();

	private static TCCImage image(String alignment) {
		// Gives filename photo.png, top 4 and left -2; only the alignment varies.
		return new TCCImage("Image(file:///images/photo.png, " + alignment + ", 4, -2)");
	}

	private static String size(Bitmap bm) {
		return bm.getWidth() + "x" + bm.getHeight();
	}

	@Test
	public void aPropertyGivesItsImageAndADownloadedFileWinsOverTheAsset() throws Exception {
		TCCImage image = image("center");
		assertEquals("photo.png", image.filename);
		assertEquals(4f, image.top(), 0f);
		assertEquals(-2f, image.left(), 0f);
		assertTrue(image.hasValidImage());
		assertEquals("40x20", size(image.getBitmap(c)));

		// A file of the same name in docArchive under the files dir takes precedence over the
		// asset, as the 6x3 result shows.
		File downloaded = new File(c.getFilesDir(), "docArchive/image__photo.png");
		downloaded.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(downloaded)) {
			Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals("6x3", size(image.getBitmap(c)));
	}

	@Test
	public void getBitmapScalesUpSubsamplesOrCropsTheCentre() {
		// scaleToFit at 80 doubles the 40x20 image to 80x40; at 10 it is halved to 20x10 rather
		// than shrunk to 10x5.
		assertEquals("80x40", size(image("scaleToFit").getBitmap(c, 80)));
		assertEquals("20x10", size(image("scaleToFit").getBitmap(c, 10)));
		Bitmap crop = image("center").getBitmap(c, 20);
		assertEquals("20x10", size(crop));
		// The red and blue corners and the green middle match the source's left half, right half
		// and centre block.
		assertEquals(Color.RED, crop.getPixel(0, 0));
		assertEquals(Color.GREEN, crop.getPixel(10, 5));
		assertEquals(Color.BLUE, crop.getPixel(19, 9));
		// center with a larger size returns the 40x20 image unscaled.
		assertEquals("40x20", size(image("center").getBitmap(c, 80)));
	}

	@Test
	public void getBitmapRegionGivesTheTopLeftOrTheWholeImage() {
		// A 10x10 region from the top-left corner lies inside the red half, so even its far corner
		// is red.
		Bitmap region = image("center").getBitmapRegion(c, 10, 10);
		assertEquals("10x10", size(region));
		assertEquals(Color.RED, region.getPixel(9, 9));
		// A region wider than the image gives back the whole image.
		assertEquals("40x20", size(image("center").getBitmapRegion(c, 50, 10)));
	}

	@Test
	public void aMissingFileGivesNull() {
		TCCImage missing = new TCCImage("Image(file:///images/nothere.png, center, 0, 0)");
		assertNull(missing.getBitmap(c));
		assertNull(missing.getBitmap(c, 20));
		assertNull(missing.getBitmapRegion(c, 10, 10));
	}

	@Test
	public void unmatchedPropertiesKeepTheDefaultsAndAlignmentsGiveScaleTypes() {
		// Without the Image(...) form the image is not valid and keeps the default CENTER scale
		// type.
		TCCImage plain = new TCCImage("photo.png");
		assertFalse(plain.hasValidImage());
		assertEquals(ImageView.ScaleType.CENTER, plain.getScaleType());
		assertEquals(ImageView.ScaleType.CENTER, image(" ").getScaleType());
		assertEquals(ImageView.ScaleType.CENTER_CROP, image("scaleToFill").getScaleType());
		assertEquals(ImageView.ScaleType.FIT_START, image("tile").getScaleType());
		assertEquals(ImageView.ScaleType.CENTER_INSIDE, image("other").getScaleType());
	}

	@Test
	public void aScaledRectIsCentredInTheOuterSize() {
		CGSize inner = new CGSize();
		inner.width = 100;
		inner.height = 50;
		CGSize outer = new CGSize();
		outer.width = 300;
		outer.height = 200;
		// 100x50 doubled is 200x100; centred in 300x200 this leaves (300-200)/2 = 50 and
		// (200-100)/2 = 50.
		CGRect r = image("center").scaledAndCenteredRectWith(inner, 2, outer);
		assertEquals("50.0,50.0 200.0x100.0", r.origin.x + "," + r.origin.y + " " + r.size.width + "x" + r.size.height);
	}
}
