/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: the reward a rewarded ad earns. */
package f.g.b.c.a.d0;

public interface a {
}
