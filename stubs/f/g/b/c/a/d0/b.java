/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: a rewarded ad. Loading always succeeds; showing plays
 * nothing and goes straight through shown, reward earned and dismissed. */
package f.g.b.c.a.d0;

import android.app.Activity;
import android.content.Context;

import f.g.b.c.a.f_2;
import f.g.b.c.a.k_2;
import f.g.b.c.a.o;
import f.g.b.c.e.a.w60;

public class b {

    private k_2 callback;

    /** Loads a rewarded ad for the unit and hands it to the callback. */
    public static void a(Context context, String adUnitId, f_2 request, c callback) {
        callback.b(new b());
    }

    /** Keeps the callback told when the ad is shown and dismissed. */
    public void b(k_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad: shown, then the earned reward, then dismissed. */
    public void c(Activity activity, o listener) {
        callback.c();
        listener.c(new w60("reward", 1));
        callback.a();
    }
}
