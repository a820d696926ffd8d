// Stand-in for the Kotlin-runtime regex options that the app's shrinker named Z0.d_2.
package Z0;

import java.util.regex.Pattern;

public enum d_2 {
    IGNORE_CASE(Pattern.CASE_INSENSITIVE),
    DOT_MATCHES_ALL(Pattern.DOTALL);

    final int flag;

    d_2(int flag) {
        this.flag = flag;
    }
}
