// Stand-in for the Kotlin-runtime string checks that the app's shrinker named Z0.l_2.
package Z0;

import java.util.regex.Pattern;

public final class l_2 {
    private l_2() {
    }

    private static boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /** The text without leading and trailing white space, the no-break space included. */
    public static CharSequence t0(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && isSpace(text.charAt(start))) {
            start++;
        }
        while (end > start && isSpace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    /** True when nothing but white space is in text. */
    public static boolean q0(CharSequence text) {
        return t0(text).length() == 0;
    }

    /** Whether text contains other, case-sensitive. */
    public static boolean m0(CharSequence text, CharSequence other) {
        return text.toString().contains(other);
    }

    /** Whether text contains other, ignoring case. */
    public static boolean n0(CharSequence text, CharSequence other) {
        return Pattern.compile(Pattern.quote(other.toString()), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                .matcher(text).find();
    }
}
