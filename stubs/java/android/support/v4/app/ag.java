// Stand-in for the support library's FragmentManager under its shortened name (android.support.v4.app.ag).
package android.support.v4.app;

public class ag extends FragmentManager {
    ag(android.app.FragmentManager fm) { super(fm); }
}
