/* Stand-in for Google's mobile-ads SDK, which is not rebuilt here: the banner view. Loading a request shows a plain grey box. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import f.g.b.c.a.f_2;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner for the request: the placeholder box. */
    public void a(f_2 request) {
        setBackgroundColor(Color.LTGRAY);
    }
}
