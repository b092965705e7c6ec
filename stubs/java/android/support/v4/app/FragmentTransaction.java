// Stand-in for the support library's FragmentTransaction (android.support.v4.app.FragmentTransaction): wraps a
// platform transaction. a(int,F) add, b(F) hide, b(int,F) replace, c(F) show, h() commit; a commit is run
// at once when the platform is not already running transactions, so the fragment's view is in place.
package android.support.v4.app;

public class FragmentTransaction {
    final FragmentManager m;
    final android.app.FragmentTransaction t;

    FragmentTransaction(FragmentManager m, android.app.FragmentTransaction t) { this.m = m; this.t = t; }

    public FragmentTransaction a(int containerViewId, Fragment f) { t.add(containerViewId, f.host); return this; }

    public FragmentTransaction b(Fragment f) { t.hide(f.host); return this; }

    public FragmentTransaction b(int containerViewId, Fragment f) { t.replace(containerViewId, f.host); return this; }

    public FragmentTransaction c(Fragment f) { t.show(f.host); return this; }

    public int h() {
        int id = t.commit();
        m.execNow();
        return id;
    }
}
