/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: an ad load error. */
package f.g.b.c.a;

public class l {
}
