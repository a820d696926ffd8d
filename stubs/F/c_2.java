// Stand-in for the Kotlin-runtime regex match that the app's shrinker named F.c_2.
package F;

import java.util.regex.MatchResult;

import Z0.b_2;

public final class c_2 {
    private final MatchResult match;

    public c_2(MatchResult match) {
        this.match = match;
    }

    /** The match's group values. */
    public b_2 w() {
        return new b_2(match);
    }
}
