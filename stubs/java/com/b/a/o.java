// Stand-in for Glide 3's RequestManager (its name is not in the code; com.b.a.o here): a(String) is load(url, file path or uri).
package com.b.a;

import android.content.Context;

public class o {
    private final Context context;

    o(Context context) {
        this.context = context;
    }

    public g a(String model) {
        return new g(context, model);
    }
}
