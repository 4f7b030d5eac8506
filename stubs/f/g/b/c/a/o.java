/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: the listener told of an earned reward. */
package f.g.b.c.a;

public interface o {
    void c(f.g.b.c.a.d0.a reward);
}
