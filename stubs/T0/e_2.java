// Stand-in for the Kotlin-runtime null checks that the app's shrinker named T0.e_2.
package T0;

public final class e_2 {
    private e_2() {
    }

    /** Throws NullPointerException, naming the expression, when value is null. */
    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Throws NullPointerException, naming the parameter, when value is null. */
    public static void e(Object value, String parameter) {
        if (value == null) {
            throw new NullPointerException("Parameter " + parameter + " must not be null");
        }
    }
}
