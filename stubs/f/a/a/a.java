/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: its null check. */
package f.a.a;

public class a {

    /** Throws when the value is null. */
    public static void n(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
