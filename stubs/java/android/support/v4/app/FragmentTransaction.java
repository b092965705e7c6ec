// Stand-in for the support library's FragmentTransaction (android.support.v4.app.FragmentTransaction): wraps a
// platform transaction; a commit is run at once when the platform is not already running transactions, so
// the fragment's view is in place.
package android.support.v4.app;

public class FragmentTransaction {
    final FragmentManager m;
    final android.app.FragmentTransaction t;

    FragmentTransaction(FragmentManager m, android.app.FragmentTransaction t) { this.m = m; this.t = t; }

    public FragmentTransaction add(int containerViewId, Fragment f) { t.add(containerViewId, f.host); return this; }

    public FragmentTransaction add(Fragment f, String tag) { t.add(f.host, tag); return this; }

    public FragmentTransaction hide(Fragment f) { t.hide(f.host); return this; }

    public FragmentTransaction replace(int containerViewId, Fragment f) { t.replace(containerViewId, f.host); return this; }

    public FragmentTransaction show(Fragment f) { t.show(f.host); return this; }

    /**
     * The support library's commit only schedules the work; here it may already be done when
     * commit returns.
     */
    public int commit() {
        int id = t.commit();
        m.execNow();
        return id;
    }

    public int commitAllowingStateLoss() {
        int id = t.commitAllowingStateLoss();
        m.execNow();
        return id;
    }
}
