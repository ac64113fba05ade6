package com.cybero.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image property decoded from a string of the form Image(url, alignment, top, left). It loads the
 * bitmap from downloaded files or from app assets.
 */
public class TCCImage {

	public String filename;

	private boolean hasValidImage;

	private URI url;

	public URI url() {
		return url;
	}

	public void seturl(URI aurl) {
		url = aurl;
	}

	private String alignment;

	public String alignment() {
		return alignment;
	}

	public void setalignment(String aalignment) {
		alignment = aalignment;
	}

	private float top;

	public float top() {
		return top;
	}

	public void settop(float atop) {
		top = atop;
	}

	private float left;

	public float left() {
		return left;
	}

	public void setleft(float aleft) {
		left = aleft;
	}

	private String propertyString;

	public String propertyString() {
		return propertyString;
	}

	/**
	 * Defaults are set before decoding, so a string that does not match the pattern keeps them.
	 */
	public TCCImage(String sValue) {
		top = 0;
		left = 0;
		alignment = "center";
		decodeValue(sValue);
		propertyString = sValue;
	}

	public void setPropertyString(String sVal) {
		propertyString = sVal;
		decodeValue(sVal);
	}

	public Bitmap getBitmap(Context c) {
		return getBitmap(c, 0);
	}

	/**
	 * Returns the largest power of two that keeps the decoded width at or above reqWidth. For
	 * width 1000 and reqWidth 200, halfWidth is 500; 500 > 200 gives 2, 250 > 200 gives 4, 125
	 * stops, so the result is 4, for a width of 250.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth) {

		// Raw width of image
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (width > reqWidth) {

			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps the width larger than the requested width.
			while ((halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * A file under files/docArchive takes precedence over the bundled asset of the same name. Any
	 * failure yields null instead of an exception.
	 */
	private InputStream getImageStream(Context c) {

		// check for new file
		String fileLocation = c.getFilesDir().getPath()
				+ "/docArchive/image__" + filename;
		InputStream inStream = null;

		try {

			File f = new File(fileLocation);

			if (f.exists()) {
				inStream = new FileInputStream(f);
			} else { // load from assets

				AssetManager am = c.getAssets();
				inStream = am.open("image__" + filename);

			}

		} catch (Exception e) {
		}

		return inStream;
	}

	/**
	 * Converts density-independent pixels to device pixels for the current display.
	 */
	private int _makePixel(int dip, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, context.getResources().getDisplayMetrics());
	}

	// returns a decoded region
	public Bitmap getBitmapRegion (final Context c , final int width, final int height) {
		Bitmap bm = null;

		if (filename == null)
			return (bm);

		InputStream inStream = null;

		try {
			inStream = getImageStream(c);
		} catch (Exception e) {
			Log.d("cybero", "Excetion on get Image Stream");
			return (null);
		}

		try {

			BitmapFactory.Options options = new BitmapFactory.Options();

			// first, extract options via inJustDecodeBounds
			// this is needed for option checks later
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = true;

			// In bounds-only mode this returns null and only fills outWidth and outHeight.
			bm = BitmapFactory.decodeStream(inStream, null, options);
			int bmwidth = options.outWidth;
			int bmheight = options.outHeight;
			options.inJustDecodeBounds = false;

			if (inStream != null) {
				inStream.close();
			}
			// The bounds pass consumed the stream, so a fresh one is needed for the real decode.
			inStream = getImageStream(c);

			// check if image size is bigger than reference width/height

			if (bmwidth >= width && bmheight >= height) {

				BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(
						inStream, true);
				// The region is anchored at the top-left corner and is not centered.
				bm = decoder.decodeRegion(new Rect(0, 0, width, height),
						options);

				if (inStream != null) {
					inStream.close();
				}

			}

			// or just decode stream
			else {

				bm = BitmapFactory.decodeStream(inStream, null, options);

				if (inStream != null) {
					inStream.close();
				}

			}

		} catch (Exception e) {
			Log.d("cybero", "getBitmapRegion exception: file " + filename);
			e.printStackTrace();
		}

		// the stream stays open when a decode fails or throws, so it is closed here
		try {
			if (inStream != null) {
				inStream.close();
			}
		} catch (Exception e) {
		}

		if (bm == null) {
			Log.d("TCCImage getBitmapRegion", "image not found: " + filename);

		}

		return (bm);
	}

	public Bitmap getBitmap(Context c, int minWidth) {
		Bitmap bm = null;

		if (filename == null)
			return (bm);

		InputStream inStream = getImageStream(c);

		try {

			BitmapFactory.Options options = new BitmapFactory.Options();

			// first, extract options via inJustDecodeBounds
			// this is needed for option checks later
			options.inJustDecodeBounds = true;
			bm = BitmapFactory.decodeStream(inStream, null, options);

			int width = options.outWidth;
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;

			// decode a region only if it is centered
			if (minWidth > 0 && alignment.equals("center")) {
				try {
					// the bounds pass consumed the stream, so open it again
					inStream.close();
					inStream = getImageStream(c);
					BitmapRegionDecoder decoder = BitmapRegionDecoder
							.newInstance(inStream, true);

					int height = options.outHeight;

					int scaledWidth = minWidth / _makePixel(1, c);
					int scaledHeight = scaledWidth * height / width;
					// start positions for cropping
					int widthStart = Math.max(0, (width - scaledWidth) / 2);
					int heightStart = Math.max(0, (height - scaledHeight) / 2 );

					// getting the region if the image is bigger
					if (width >= minWidth && height >= scaledHeight) {
						bm = decoder.decodeRegion(new Rect(widthStart, heightStart,
								widthStart + scaledWidth, heightStart + scaledHeight), options);
					}

					// or just decode a scaled image
					else {

						// Used when the image is smaller than the requested crop; the whole image
						// is subsampled instead, from a fresh stream, as the decoder read this one.
						inStream.close();
						inStream = getImageStream(c);
						options.inSampleSize = calculateInSampleSize(options,
								minWidth);

						bm = BitmapFactory.decodeStream(inStream, null, options);
					}

				} catch (Exception e) {
					Log.d("cybero", "getBitmapRegion exception: file "
							+ filename);
					e.printStackTrace();
				}

				if (bm == null) {
					Log.d("TCCImage getBitmapRegion", "image not found: " + filename);
				}

				if (inStream != null) {
					inStream.close();
				}

				return bm;

			}

			if (inStream != null) {
				inStream.close();
			}

			// the stream was consumed and closed above, so it must be
			// recreated here
			inStream = getImageStream(c);

			// if target is bigger than the original bitmap, we need to scale
			// up... but also downscale to save memory...
			if (width < minWidth) {
				options.inPurgeable = true;
				options.inInputShareable = true;

				// -- do it via a temp bitmap
				Bitmap tempBm = BitmapFactory.decodeStream(inStream, null,
						options);

				// For example, minWidth 600 and width 300 give a ratio of 2.0, so a 200-pixel-tall
				// image becomes 600×400.
				float ratio = (float)minWidth / width;

				// calculate new height to keep size ratio
				int newHeight= (int)(tempBm.getHeight() * ratio);

				bm = Bitmap.createScaledBitmap(tempBm, minWidth, newHeight, false);

				// The temporary full-size bitmap is released right away, because only the scaled
				// copy is returned.
				tempBm.recycle();

			} else {
				// With minWidth 0 no subsampling is applied, and the image decodes at full size.
				if (minWidth > 0) {
					options.inSampleSize = calculateInSampleSize(options,
							minWidth);

				}

				bm = BitmapFactory.decodeStream(inStream, null, options);
			}

		} catch (Exception e) {
			Log.d("cybero", "exception: file " + filename);
			e.printStackTrace();

		}

		// the stream stays open when a decode fails or throws, so it is closed here
		try {
			if (inStream != null) {
				inStream.close();
			}
		} catch (Exception e) {
		}

		if (bm == null) {
			Log.e("TCCImage getBitmap", "image not found: " + filename);

		}

		return (bm);
	}

	/**
	 * Any alignment not listed below falls back to CENTER_INSIDE.
	 */
	public ImageView.ScaleType getScaleType() {
		ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
		if (alignment.equals("center"))
			scaleType = ImageView.ScaleType.CENTER;
		else if (alignment.equals("scaleToFill"))
			scaleType = ImageView.ScaleType.CENTER_CROP;
		else if (alignment.equals("scaleToFit"))
			scaleType = ImageView.ScaleType.CENTER_INSIDE;
		else if (alignment.equals("tile"))
			scaleType = ImageView.ScaleType.FIT_START;
		return scaleType;
	}

	/**
	 * Scales innerSize and centers it in outerSize, truncating the origin to whole units. For
	 * inner 100×50, scale 2 and outer 300×200, the result is size 200×100 at origin (50, 50). The
	 * origin goes negative when the scaled size exceeds outerSize.
	 */
	public CGRect scaledAndCenteredRectWith(CGSize innerSize, float scale,
			CGSize outerSize) {
		CGRect r = new CGRect(CGRect.Zero());
		r.size.width = innerSize.width * scale;
		r.size.height = innerSize.height * scale;
		r.origin.x = (int) ((outerSize.width - r.size.width) / 2.0);
		r.origin.y = (int) ((outerSize.height - r.size.height) / 2.0);
		return (r);
	}

	/**
	 * Expects Image(url, alignment, top, left). Matching ignores case, and top and left are
	 * optional signed integers. A null or empty input leaves all fields unchanged.
	 */
	private void decodeValue(String sValue) {
		if (sValue == null || sValue.length() == 0)
			return;
		Pattern pattern = Pattern
				.compile(
						"^Image\\((.*?),\\s*(.*?)\\s*,\\s*(-?\\d*)\\s*,\\s*(-?\\d*)\\s*\\)\\s*$",
						Pattern.CASE_INSENSITIVE);
		Matcher m = pattern.matcher(sValue);
		while (m.find()) {
			if (m.groupCount() == 4) {
				String url = m.group(1);

				try {
					this.url = new URI(url);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

				// The filename is whatever follows the first 15 characters of the url. Anything of
				// 15 characters or fewer gives no file.
				if (url.length() > 15)
					filename = url.substring(15);
				else
					filename = null;

				alignment = m.group(2);

				String sFloatValue;

				// An empty group means the value was omitted, and it defaults to 0.
				sFloatValue = m.group(3);
				if (sFloatValue == null || sFloatValue.length() <= 0)
					top = 0;
				else
					top = Float.valueOf(sFloatValue);

				sFloatValue = m.group(4);
				if (sFloatValue == null || sFloatValue.length() <= 0)
					left = 0;
				else
					left = Float.valueOf(sFloatValue);

				// Blank or one-character alignments fall back to center.
				if (alignment.length() < 2)
					alignment = "center";
			} else {
				Log.e("cybero", "Decoding of image property '%s' failed"
						+ sValue);
			}
		}
	}

	/**
	 * True only when a non-empty filename was decoded. The image is not checked for existence.
	 */
	public boolean hasValidImage() {
		if (filename != null)
			if (filename.length() > 0)
				return (true);

		return (false);

	}

}
