/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: an ad request, built from its builder. */
package f.g.b.c.a;

public class f_2 {

    public f_2(a builder) {
    }

    /** The request builder. */
    public static class a {
    }
}
