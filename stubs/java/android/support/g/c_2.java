// Stand-in for the multidex Application base (MultiDexApplication) under the shortened name the
// code extends. One dex is enough here, so it is a plain Application.
package android.support.g;

import android.app.Application;

public class c_2 extends Application {
}
