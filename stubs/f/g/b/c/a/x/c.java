/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: the listener told when initialisation completes. */
package f.g.b.c.a.x;

public interface c {
    void a(b status);
}
