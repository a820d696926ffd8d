// Stand-in for the Kotlin-runtime number screen that the app's shrinker named Z0.e_2.
package Z0;

public final class e_2 {
    /** A plain decimal number, such as "1250.00", "0.5", ".5" or "7.". */
    public static final c_2 a = new c_2("\\d+\\.?\\d*|\\.\\d+");

    private e_2() {
    }
}
