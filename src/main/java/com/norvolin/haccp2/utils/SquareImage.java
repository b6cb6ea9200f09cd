/*
 * Image view that measures itself as a square: after the normal measurement, it shrinks the longer
 * side to match the shorter one.
 */
package com.norvolin.haccp2.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImage extends AppCompatImageView {
   public SquareImage(Context context) {
      super(context);
   }

   public SquareImage(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SquareImage(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = this.getMeasuredWidth();
      int height = this.getMeasuredHeight();
      // Example: measured 300x200 becomes 200x200, and 200x300 also becomes 200x200; equal sides
      // stay as they are.
      if (width > height) {
         this.setMeasuredDimension(height, height);
      } else {
         this.setMeasuredDimension(width, width);
      }

   }
}
