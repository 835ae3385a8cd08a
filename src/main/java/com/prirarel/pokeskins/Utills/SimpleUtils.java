/*
 * Stateless static helpers: d is an identity on its argument, and generate returns a random UUID
 * string in the standard 36-character form.
 */
package com.prirarel.pokeskins.Utills;

import java.util.UUID;

/**
 * The unlock check's helpers (SplashActivity.buttonClicked). The key format is not known here, so
 * nothing is decoded: d returns the file's text as it is, and generate makes a new random value at
 * each call, so no stored file matches and the check keeps the app locked.
 */
public class SimpleUtils {

    public static String d(String text) {
        return text;
    }

    /**
     * randomUUID draws from SecureRandom, so two calls match only with negligible probability.
     */
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
