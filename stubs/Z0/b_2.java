// Stand-in for the Kotlin-runtime list of a match's group values that the app's shrinker named Z0.b_2.
package Z0;

import java.util.AbstractList;
import java.util.regex.MatchResult;

public final class b_2 extends AbstractList<String> {
    private final MatchResult match;

    public b_2(MatchResult match) {
        this.match = match;
    }

    /** Group i, the whole match for 0, and "" for a group that took no part. */
    @Override
    public String get(int i) {
        String group = match.group(i);
        return group != null ? group : "";
    }

    @Override
    public int size() {
        return match.groupCount() + 1;
    }
}
