/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: the full-screen callback of a rewarded ad. */
package f.g.b.c.a;

public interface k_2 {
    /** The ad was dismissed. */
    void a();

    /** The ad was shown. */
    void c();
}
