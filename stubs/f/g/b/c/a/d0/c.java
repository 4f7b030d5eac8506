/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: the rewarded ad's load callback. */
package f.g.b.c.a.d0;

import f.g.b.c.a.l;

public interface c {
    /** Loading failed. */
    void a(l error);

    /** The ad loaded. */
    void b(b ad);
}
