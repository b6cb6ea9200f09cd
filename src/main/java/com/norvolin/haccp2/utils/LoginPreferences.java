/*
 * Keeps the logged-in user's pin in private SharedPreferences, encrypted with StringCipher, next
 * to an encrypted save time, so the pin can be reused for one hour. saveLogin and saveLogout read
 * the current user from HaccpApplicationHandler and write through setUserPin, which either stores
 * both values or removes both. getUserPin reads them back and applies the timeout.
 */
package com.norvolin.haccp2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvolin.android.core.utils.StringCipher;
import com.norvolin.haccp2.HaccpApplicationHandler;
import com.norvolin.haccp2.constants.TimeStampUtilKt;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.joda.time.DateTime;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class LoginPreferences {
   public static final Companion Companion = new Companion(null);
   /**
    * One hour in milliseconds: 60 x 60 x 1000.
    */
   public static final long LOGIN_TIMEOUT = 3600000L;
   /**
    * Keys of the encrypted pin and of its save time.
    */
   public static final String PIN_CODE = "pin_code";
   public static final String PIN_TIMESTAMP = "pin_timestamp";
   private final StringCipher cipher;
   private final SharedPreferences prefs;

   @Inject
   public LoginPreferences(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.prefs = context.getSharedPreferences("Norvolin.HACCPv2", Context.MODE_PRIVATE);
      this.cipher = new StringCipher(context);
   }

   /**
    * Returns null when no time is saved, the save is older than LOGIN_TIMEOUT, no pin is saved,
    * the pin text is not an integer, or decrypting or parsing throws. Example: a save 30 minutes
    * ago gives a difference of 1,800,000 ms, which is within 3,600,000, so the pin is returned; a
    * save 61 minutes ago gives null.
    */
   public final Integer getUserPin() {
      String encryptedDate = this.prefs.getString(PIN_TIMESTAMP, null);
      Integer pin = null;
      if (encryptedDate != null) {
         try {
            String decryptedDate = this.cipher.decryptString(encryptedDate);
            // The decrypted text must be a date-time that DateTime.parse accepts; otherwise it
            // throws and the catch below yields null.
            DateTime dateTime = DateTime.parse(decryptedDate);
            long timeStampDiff = System.currentTimeMillis() - dateTime.getMillis();
            LogTool.dlog("last saved user pin          " + encryptedDate);
            LogTool.dlog("checking user pin timediff   " + timeStampDiff);
            if (timeStampDiff <= LOGIN_TIMEOUT) {
               String encryptedPin = this.prefs.getString(PIN_CODE, null);
               if (encryptedPin != null) {
                  String pinText = this.cipher.decryptString(encryptedPin);
                  Intrinsics.checkNotNullExpressionValue(pinText, "cipher.decryptString(pin)");
                  pin = StringsKt.toIntOrNull(pinText);
               }
            }
         } catch (Exception e) {
            // an unreadable saved login counts as no saved pin
         }
      }

      return pin;
   }

   public final void saveLogin() {
      HaccpMobileUser currentUser = HaccpApplicationHandler.INSTANCE.getCurrentUser();
      // only whether a user is set goes to the log, never the pin itself
      LogTool.dlog("saving user login, user set: " + (currentUser != null));
      if (!HaccpApplicationHandler.INSTANCE.noUserSet()) {
         HaccpMobileUser user = HaccpApplicationHandler.INSTANCE.getCurrentUser();
         // Throws if getCurrentUser returns null although noUserSet reported a user.
         Intrinsics.checkNotNull(user);
         this.setUserPin(user.getPin());
      } else {
         this.setUserPin(null);
      }

   }

   public final void saveLogout() {
      HaccpMobileUser currentUser = HaccpApplicationHandler.INSTANCE.getCurrentUser();
      // only whether a user is set goes to the log, never the pin itself
      LogTool.dlog("saving user logout, user set: " + (currentUser != null));
      this.setUserPin(null);
   }

   /**
    * Null removes both keys, which makes getUserPin return null. Each key goes through its own
    * apply(), so the writes are asynchronous and the time is written before the pin.
    */
   public final void setUserPin(Integer pin) {
      if (pin != null) {
         LogTool.dlog("setting user pin timestamp " + TimeStampUtilKt.getTimeStamp());
         this.prefs.edit().putString(PIN_TIMESTAMP, this.cipher.encryptString(TimeStampUtilKt.getTimeStamp())).apply();
         this.prefs.edit().putString(PIN_CODE, this.cipher.encryptString(String.valueOf(pin))).apply();
      } else {
         LogTool.dlog("setting user pin to null");
         this.prefs.edit().remove(PIN_TIMESTAMP).apply();
         this.prefs.edit().remove(PIN_CODE).apply();
      }

   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
