// Stand-in for the Kotlin-runtime set helper that the app's shrinker named A.i_2 (setOf).
package A;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class i_2 {
    private i_2() {
    }

    /** The elements as a set, kept in their order. */
    public static <T> Set<T> n0(T[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
