// Stand-in for the Kotlin-runtime list helper that the app's shrinker named K0.i_2 (toList).
package K0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class i_2 {
    private i_2() {
    }

    /** The elements as a list, in their order. */
    public static <T> List<T> x0(T[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
