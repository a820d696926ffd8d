// Stand-in for the Kotlin-runtime string-building helper that the app's shrinker named O.f.
package O;

import java.io.IOException;
import java.util.function.Function;

public final class f {
    private f() {
    }

    /** Appends transform's text of the element, or the element's own text when transform is null. */
    public static <T> void b(Appendable out, T element, Function<T, CharSequence> transform) throws IOException {
        out.append(transform != null ? transform.apply(element) : String.valueOf(element));
    }
}
