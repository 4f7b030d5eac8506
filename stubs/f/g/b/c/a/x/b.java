/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: the initialisation status. */
package f.g.b.c.a.x;

public class b {
}
