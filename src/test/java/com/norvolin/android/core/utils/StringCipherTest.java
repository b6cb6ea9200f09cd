/*
 * Checks that StringCipher output differs on each encryption of the same text, that a second
 * instance built on the same application context decrypts it, and that changing one character
 * makes decryption throw IllegalStateException.
 */
package com.norvolin.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringCipherTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void anotherCipherOfTheAppDecryptsWhatOneEncrypted() {
        StringCipher cipher = new StringCipher(context);
        String encrypted = cipher.encryptString("1234");

        assertNotEquals("1234", encrypted);
        // Two encryptions of "1234" must differ, so the output for a given input is not fixed.
        assertNotEquals(encrypted, cipher.encryptString("1234"));
        // A fresh instance must decrypt, so whatever it needs comes from the context and not from
        // the instance that encrypted.
        assertEquals("1234", new StringCipher(context).decryptString(encrypted));
    }

    @Test
    public void anAlteredTextIsRefused() {
        StringCipher cipher = new StringCipher(context);
        String encrypted = cipher.encryptString("1234");
        // The replacement always differs from character 20: 'B' if it was 'A', otherwise 'A'; the
        // ciphertext must be at least 21 characters long.
        String altered = (encrypted.charAt(20) == 'A' ? "B" : "A");

        assertThrows(IllegalStateException.class,
                () -> cipher.decryptString(encrypted.substring(0, 20) + altered + encrypted.substring(21)));
    }
}
