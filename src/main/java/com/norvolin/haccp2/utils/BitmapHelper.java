/*
 * Bitmap utilities: decodeFile reads an image file in two passes, first only its bounds to choose
 * a sample size through computeInSampleSize, then the pixels, and centre-crops the result by
 * scaling it to cover the target and cutting off the overflow. getScaledBitmap does the scaling;
 * drawableToBitmap renders a drawable into a bitmap.
 */
package com.norvolin.haccp2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;

public class BitmapHelper {

	/**
	 * Calculate bitmap sample size 
	 * @param options bitmap factory options
	 * @param reqWidth request width 
	 * @param reqHeight requested height 
	 * @param powerOfTwo option to use power of two sampling
	 */
	static public int computeInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight, boolean powerOfTwo) {
		// Raw height and width of image
		int height = options.outHeight;
		int width = options.outWidth;
        int inSampleSize = 1;

        // Halves both dimensions while each stays at or above the request; 4000x3000 with a
        // 1000x700 request gives 2, then 4, and stops when the width would drop to 500.
        if (powerOfTwo)
        {
	        while (true) {
	            if ((width /= 2) < reqWidth)
	                break;
	            if ((height /= 2) < reqHeight)
	                break;
	            inSampleSize *= 2;
	        }      	
        }
        else
        {
            // Otherwise takes the smaller rounded ratio: 4000/1000 rounds to 4 and 3000/700 to 4,
            // giving 4; a ratio under 0.5 rounds to 0, which BitmapFactory treats like 1.
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;        	
        }

		return inSampleSize;
	}
	
	static public Bitmap decodeFile(String path, int cropWidth, int cropHeight, boolean fast) {
		Bitmap croppedImage = null;
        try {
            // Decode width and height
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            try (FileInputStream fis = new FileInputStream(path)) {
                BitmapFactory.decodeStream(fis, null, boundsOptions);
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // The ratio mode is used here, not powers of two; fast mode's RGB_565 without
            // dithering uses half the bytes per pixel of ARGB_8888.
            decodeOptions.inTempStorage = new byte[16 * 1024];
            decodeOptions.inSampleSize = BitmapHelper.computeInSampleSize(
                    boundsOptions, cropWidth, cropHeight, false);
            decodeOptions.inPurgeable = true;
            decodeOptions.inDither = !fast;
            decodeOptions.inPreferredConfig = fast ? Bitmap.Config.RGB_565
                    : Bitmap.Config.ARGB_8888;

            Bitmap source;
            try (FileInputStream fis = new FileInputStream(path)) {
                source = BitmapFactory.decodeStream(fis, null, decodeOptions);
            }
            // After the second decode the out fields hold the sampled bitmap's size, not the
            // file's.
            float srcRatio = (float) decodeOptions.outWidth
                    / decodeOptions.outHeight;
            float cropRatio = (float) cropWidth / cropHeight;

            boolean scaled = false;
            Bitmap cropped = null;
            // Source relatively taller than the target: scale to the crop width so the height
            // overshoots, e.g. 1000x1000 into 400x200 scales by 0.4 to 400x400; a wider source is
            // scaled to the crop height instead.
            if (srcRatio < cropRatio) {
                float factor = (float) cropWidth / decodeOptions.outWidth;
                cropped = BitmapHelper.getScaledBitmap(source, cropWidth,
                        (int) (factor * decodeOptions.outHeight));
                scaled = true;
            } else if (srcRatio > cropRatio) {
                float factor = (float) cropHeight / decodeOptions.outHeight;
                cropped = BitmapHelper.getScaledBitmap(source,
                        (int) (factor * decodeOptions.outWidth), cropHeight);
                scaled = true;
            } else {
                cropped = BitmapHelper.getScaledBitmap(source, cropWidth, cropHeight);
                scaled = cropped != source;
            }

	        int imgWidth = cropped.getWidth();
	        int imgHeight = cropped.getHeight();
	        // The overshoot is cut evenly from both sides, so in the example 100 rows go from the
	        // top and 100 from the bottom; the intermediate is recycled once the cut copy replaces
	        // it.
	        if (imgWidth > cropWidth) {
	        	Bitmap bmp = Bitmap.createBitmap(cropped,
	        			(imgWidth - cropWidth) / 2, 0, cropWidth, cropHeight);
	        	cropped.recycle();
	        	cropped = bmp;
	        } else if (imgHeight > cropHeight) {
	        	Bitmap bmp = Bitmap.createBitmap(cropped, 0,
	        			(imgHeight - cropHeight) / 2, cropWidth, cropHeight);
	        	cropped.recycle();
	        	cropped = bmp;
	        }
	        croppedImage = cropped;
	        // Recycled only when a scaled copy replaced it; a source of the crop size itself
	        // went on to be cropped.
	        if (scaled) {
	        	source.recycle();
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return croppedImage;
	}

	static public Bitmap drawableToBitmap(Drawable drawable) {
	    // A BitmapDrawable hands back its own bitmap without drawing.
	    if (drawable instanceof BitmapDrawable) {
	        return ((BitmapDrawable)drawable).getBitmap();
	    }

	    // Other drawables are drawn at their intrinsic size; one reporting -1, such as a plain
	    // colour, makes createBitmap throw.
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);

	    return bitmap;
	}


    public static Bitmap getScaledBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mat = new Matrix();
        float scaleW = (float)newWidth / w;
        float scaleH = (float)newHeight / h;
        mat.postScale(scaleW, scaleH);
        // Separate x and y factors let the aspect ratio follow the requested size; filtering is
        // off.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mat, false);
        return newBitmap;
    }

}
