// Stand-in for the Kotlin-runtime regular expression that the app's shrinker named Z0.c_2.
package Z0;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class c_2 {
    public final Pattern a;

    public c_2(String pattern) {
        this(pattern, 0);
    }

    public c_2(String pattern, int flags) {
        a = Pattern.compile(pattern, flags);
    }

    public c_2(String pattern, Set<d_2> options) {
        this(pattern, flags(options));
    }

    private static int flags(Set<d_2> options) {
        int flags = 0;
        for (d_2 option : options) {
            flags |= option.flag;
        }
        return flags;
    }

    /** The first match anywhere in input, or null. */
    public static F.c_2 a(c_2 regex, CharSequence input) {
        Matcher matcher = regex.a.matcher(input);
        return matcher.find() ? new F.c_2(matcher.toMatchResult()) : null;
    }
}
