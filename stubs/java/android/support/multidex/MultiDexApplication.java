// Stand-in for the multidex Application base (android.support.multidex.MultiDexApplication). One dex is
// enough here, so it is a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
