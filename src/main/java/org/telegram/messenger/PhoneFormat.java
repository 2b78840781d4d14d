/*
 * Keeps only the digits of the input and returns it unchanged when fewer than four remain. Codes
 * starting with 1 or 7 take one digit, listed codes two and all others three; eleven-digit 1 and 7
 * numbers use fixed groups, every other number is cut into threes with a shorter last group.
 */
package org.telegram.messenger;

/**
 * Formats an international phone number for display: "+", the country code, then the national
 * number in groups (North American and Russian numbers in their usual 3-3-4 and 3-3-2-2 groups).
 */
public class PhoneFormat {
    /**
     * The spaces around each code make the contains check match whole codes only.
     */
    private static final String TWO_DIGIT_CODES = " 20 27 30 31 32 33 34 36 39 40 41 43 44 45 46 47 48 49 51 52 53 54 55 56 57 58 60 61 62 63 64 65 66 81 82 84 86 90 91 92 93 94 95 98 ";
    private static final PhoneFormat instance = new PhoneFormat();

    public static PhoneFormat getInstance() {
        return instance;
    }

    public String format(String phone) {
        final StringBuilder digits = new StringBuilder();
        for (int a = 0; a < phone.length(); a++) {
            final char c = phone.charAt(a);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        if (digits.length() < 4) {
            return phone;
        }
        final int[] groups;
        int codeLength;
        if (digits.charAt(0) == '1' || digits.charAt(0) == '7') {
            codeLength = 1;
            // For 79161234567 the 3-3-2-2 groups give +7 916 123 45 67.
            groups = digits.length() == 11 ? (digits.charAt(0) == '1' ? new int[]{3, 3, 4} : new int[]{3, 3, 2, 2}) : null;
        } else {
            codeLength = TWO_DIGIT_CODES.contains(" " + digits.substring(0, 2) + " ") ? 2 : 3;
            groups = null;
        }
        final StringBuilder result = new StringBuilder("+").append(digits, 0, codeLength);
        int position = codeLength;
        int group = 0;
        while (position < digits.length()) {
            // Without fixed groups, 4412345678 gives +44 123 456 78, the last group taking what is
            // left.
            final int size = groups != null ? groups[group++] : Math.min(3, digits.length() - position);
            result.append(' ').append(digits, position, position + size);
            position += size;
        }
        return result.toString();
    }
}
