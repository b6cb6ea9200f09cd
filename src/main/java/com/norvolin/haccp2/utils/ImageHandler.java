/*
 * Static image helpers for unique JPEG temp files, recursive deletion, downsampled bitmap
 * decoding, EXIF orientation fixes, and Base64 JPEG encoding of an image path. Base64 encoding
 * goes through BitmapHelper.decodeFile with the 800x600 limits, while getDecodedBitmap runs its
 * own two-pass BitmapFactory decode.
 */
package com.norvolin.haccp2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class ImageHandler {
   public static final int COMPRESSION_QUALITY = 100;
   public static final int SCALING_HEIGHT = 600;
   public static final int SCALING_WIDTH = 800;
   public static String TRANSFER_FOLDER = "Haccp2TempPictures";

   public static void clearTransferFolder() {
      deleteFile(new File(Environment.getExternalStorageDirectory() + File.separator + TRANSFER_FOLDER + File.separator));
   }

   /**
    * Decodes to at most 800x600 (SCALING_WIDTH x SCALING_HEIGHT) and re-encodes as JPEG at quality
    * 100. Returns null when the decoded bitmap is null. Base64.DEFAULT inserts line breaks.
    */
   public static String convertPathToBase64(String imageFilePath) {
      Bitmap bitmap = BitmapHelper.decodeFile(imageFilePath, SCALING_WIDTH, SCALING_HEIGHT, false);
      String base64image = null;
      if (bitmap != null) {
         ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
         bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESSION_QUALITY, outputStream);
         base64image = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
      }

      return base64image;
   }

   public static File createImageFile(File storageDir) throws IOException, SecurityException {
      // mkdirs also returns false when the directory already exists, so false is not an error
      // here; a directory that cannot be used makes createTempFile throw IOException.
      if (storageDir.mkdirs()) {
         Timber.d("Created a new directory: " + storageDir);
      }

      // A generated number goes between prefix and suffix, so each call gives a new empty file.
      File image = File.createTempFile("JPEG_tempfile", ".jpg", storageDir);
      Timber.d("Setting current photopath to: " + image.getAbsolutePath());
      return image;
   }

   /**
    * Deletes depth-first. Returns false if the file does not exist, and otherwise true only if
    * every entry below it and the entry itself were deleted. &= does not short-circuit, so one
    * failure does not stop the remaining deletions.
    */
   public static boolean deleteFile(File file) {
      LogTool.dlog("deleting " + file.getAbsolutePath());
      if (file.exists()) {
         boolean success = true;
         if (file.isDirectory()) {
            File[] files = file.listFiles();
            for(File f : files) {
               success &= deleteFile(f);
            }

            // The directory is deleted last because File.delete fails on a directory that still
            // has entries.
            success &= file.delete();
         } else if (file.isFile()) {
            success = file.delete();
         }

         return success;
      } else {
         return false;
      }
   }

   public static String getBase64Image(String photoPath) {
      if (photoPath != null && !photoPath.isEmpty()) {
         String base64Image = convertPathToBase64(photoPath);
         return base64Image != null ? "/png;base64," + base64Image : null;
      } else {
         return null;
      }
   }

   public static Bitmap getDecodedBitmap(int dstWidth, int dstHeight, String imagePath) {
      if (imagePath == null) {
         return null;
      } else {
         Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            // Example: a 3200x2400 file with an 800x600 target gives min(4, 4) = 4. For images
            // larger than the target, taking the smaller ratio keeps both decoded sides at or
            // above the target. A result of 0 or 1 means no downsampling.
            int inSampleSize = Math.min(originalWidth / dstWidth, originalHeight / dstHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();

        }
          return bitmap;
      }
   }

   public static int getExifOrientation(ExifInterface exif) {
      return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
   }

   public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
      Matrix matrix = new Matrix();
      // Flips combine a rotation with a mirror (postScale -1 on X); for example, TRANSPOSE is
      // rotate 90 then mirror. NORMAL, UNDEFINED and unknown values return the input as is.
      switch(orientation) {
         case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            matrix.setScale(-1.0F, 1.0F);
            break;
         case ExifInterface.ORIENTATION_ROTATE_180:
            matrix.setRotate(180.0F);
            break;
         case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            matrix.setRotate(180.0F);
            matrix.postScale(-1.0F, 1.0F);
            break;
         case ExifInterface.ORIENTATION_TRANSPOSE:
            matrix.setRotate(90.0F);
            matrix.postScale(-1.0F, 1.0F);
            break;
         case ExifInterface.ORIENTATION_ROTATE_90:
            matrix.setRotate(90.0F);
            break;
         case ExifInterface.ORIENTATION_TRANSVERSE:
            matrix.setRotate(-90.0F);
            matrix.postScale(-1.0F, 1.0F);
            break;
         case ExifInterface.ORIENTATION_ROTATE_270:
            matrix.setRotate(-90.0F);
            break;
         default:
            return bitmap;
      }

      try {
         Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
         // The source is recycled once the copy exists, so callers must use only the returned
         // bitmap. On OutOfMemoryError, null is returned and the source stays usable.
         bitmap.recycle();
         return rotatedBitmap;
      } catch (OutOfMemoryError e) {
         Timber.d("Out of memory when rotating the picture: " + e.toString());
         return null;
      }
   }
}
