/*
 * Percent-encodes part of a string one code point at a time, writing every byte of an encoded code
 * point as % and two uppercase hex digits.
 */
package http;

import java.nio.charset.StandardCharsets;

/**
 * Percent-encoding of URL and form parts.
 */
public final class UrlCodec {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private UrlCodec() {
    }

    /**
     * Returns input[pos, limit) with control characters, characters in encodeSet and, if
     * asciiOnly, non-ASCII characters percent-encoded as UTF-8. Text already encoded keeps its
     * escapes (unless strict and the escape is malformed) and drops tabs and line breaks. With
     * plusIsSpace a '+' stays a '+' in encoded text and becomes %2B otherwise.
     */
    public static String canonicalize(String input, int pos, int limit, String encodeSet, boolean alreadyEncoded,
                                      boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        StringBuilder out = new StringBuilder();
        // Steps by code point, so a surrogate pair is read and encoded as one character.
        for (int i = pos; i < limit; i += Character.charCount(input.codePointAt(i))) {
            int c = input.codePointAt(i);
            if (alreadyEncoded && (c == '\t' || c == '\n' || c == '\f' || c == '\r')) {
                continue;
            }
            if (c == '+' && plusIsSpace) {
                out.append(alreadyEncoded ? "+" : "%2B");
            } else if (c < 0x20 || c == 0x7f || (c >= 0x80 && asciiOnly) || encodeSet.indexOf(c) != -1
                    || (c == '%' && (!alreadyEncoded || (strict && !isEscape(input, i, limit))))) {
                // Each UTF-8 byte becomes %XX: with asciiOnly, é gives bytes C3 A9 and so %C3%A9,
                // and a space listed in encodeSet gives %20.
                for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8)) {
                    // The masks undo the sign of negative bytes: 0xC3 is -61, and (-61 >> 4) & 0xf
                    // is 0xC.
                    out.append('%').append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
                }
            } else {
                out.appendCodePoint(c);
            }
        }
        return out.toString();
    }

    private static boolean isEscape(String input, int pos, int limit) {
        // Needs two hex digits after the '%' before limit; "%4" at the end is not an escape, so
        // strict encoded input turns it into %254.
        return pos + 2 < limit && Character.digit(input.charAt(pos + 1), 16) != -1
                && Character.digit(input.charAt(pos + 2), 16) != -1;
    }
}
