/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: the SDK's entry point. */
package f.g.b.a.a;

import android.content.Context;

import f.g.b.c.a.x.c;

public class b {

    /** Initialises ads; the stand-in has nothing to set up and reports completion at once. */
    public static void l(Context context, c listener) {
        listener.a(new f.g.b.c.a.x.b());
    }
}
