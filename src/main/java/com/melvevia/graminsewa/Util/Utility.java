/*
 * A single-instance enum, reached through INSTANCE, holding file-reading and rupee-formatting
 * helpers.
 */
package com.melvevia.graminsewa.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

public enum Utility {
    INSTANCE;

    public byte[] fullyReadFileToBytes(File file) throws IOException {
        // Reads the whole file into memory at once and throws IOException when it cannot be read.
        return Files.readAllBytes(file.toPath());
    }

    /**
     * "450.5" becomes "₹ 450.50"; text that is not a number is kept as it is after the sign.
     */
    public String formatedAmountWithRupees(String amount) {
        try {
            // Locale.US keeps a dot as the decimal separator whatever the device language, and
            // trim accepts input such as " 450 ". A null amount is caught here, and the sign is
            // then followed by the text null.
            return "\u20B9 " + String.format(Locale.US, "%.2f", Double.parseDouble(amount.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return "\u20B9 " + amount;
        }
    }
}
