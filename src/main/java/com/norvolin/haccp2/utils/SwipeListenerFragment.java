/*
 * Frame layout that reports horizontal swipes to one registered listener. Both touch callbacks
 * store the X of ACTION_DOWN in startX. On ACTION_UP, they compare it with the up X against
 * MIN_DISTANCE and call swipeLeftDetected or swipeRightDetected. onInterceptTouchEvent sees events
 * headed for child views and claims the gesture only when a swipe ends; onTouchEvent covers events
 * that no child consumed.
 */
package com.norvolin.haccp2.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SwipeListenerFragment extends FrameLayout{
   public static final Companion Companion = new Companion(null);
   /**
    * Measured in raw pixels, like MotionEvent.getX, so the finger travel needed varies with screen
    * density.
    */
   private static final int MIN_DISTANCE = 150;
   private float endX;
   private SwipeListenerFragment.OnSwipeEventDetected mSwipeDetectedListener;
   private float startX;

   public SwipeListenerFragment(Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public SwipeListenerFragment(Context context, AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
   }

   public SwipeListenerFragment(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      Intrinsics.checkNotNullParameter(ev, "ev");
      LogTool.dlog("onInterceptTouchEvent ev " + this.mSwipeDetectedListener + ' ' + ev);
      boolean handled = false;
      // getAction is compared unmasked, so secondary-pointer events do not match the DOWN or UP
      // cases and fall through to default.
      switch(ev.getAction()) {
         case MotionEvent.ACTION_DOWN:
            this.startX = ev.getX();
            break;
         case MotionEvent.ACTION_UP:
            this.endX = ev.getX();
            // Example: down at x=400 and up at x=200 give deltaX = -200, beyond 150, so
            // swipeLeftDetected runs; up at x=500 gives +100 and nothing happens.
            float deltaX = this.endX - this.startX;
            if (Math.abs(deltaX) > MIN_DISTANCE) {
               SwipeListenerFragment.OnSwipeEventDetected listener = this.mSwipeDetectedListener;
               if (deltaX < 0) {
                  if (listener != null) {
                     listener.swipeLeftDetected();
                  }
               } else if (deltaX > 0 && listener != null) {
                  listener.swipeRightDetected();
               }

               // Returning true on the up event intercepts it, so the child gets ACTION_CANCEL
               // instead and the swipe does not also count as a tap. This happens even when no
               // listener is set.
               handled = true;
            }
            break;
         case MotionEvent.ACTION_MOVE:
         default:
            handled = false;
      }

      return handled;
   }

   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   public boolean onTouchEvent(MotionEvent ev) {
      Intrinsics.checkNotNullParameter(ev, "ev");
      LogTool.dlog("onTouchEvent ev " + this.mSwipeDetectedListener + ' ' + ev);
      switch(ev.getAction()) {
         case MotionEvent.ACTION_DOWN:
            this.startX = ev.getX();
            break;
         case MotionEvent.ACTION_UP:
            this.endX = ev.getX();
            float deltaX = this.endX - this.startX;
            if (Math.abs(deltaX) > MIN_DISTANCE) {
               SwipeListenerFragment.OnSwipeEventDetected listener = this.mSwipeDetectedListener;
               if (deltaX < 0) {
                  if (listener != null) {
                     listener.swipeLeftDetected();
                  }
               } else if (deltaX > 0 && listener != null) {
                  listener.swipeRightDetected();
               }
            }
            break;
         case MotionEvent.ACTION_MOVE:
      }

      // Always true, so this view claims every gesture that reaches it and keeps getting its move
      // and up events.
      return true;
   }

   /**
    * Replaces any earlier listener; only one is kept.
    */
   public final void registerToSwipeEvents(SwipeListenerFragment.OnSwipeEventDetected swipeDetectedListener) {
      Intrinsics.checkNotNullParameter(swipeDetectedListener, "listener");
      this.mSwipeDetectedListener = swipeDetectedListener;
   }

   public static final class Companion {
      private Companion() {
      }

      public final int getMIN_DISTANCE$app_release() {
         return SwipeListenerFragment.MIN_DISTANCE;
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }

   public interface OnSwipeEventDetected {
      void swipeLeftDetected();

      void swipeRightDetected();
   }
}
