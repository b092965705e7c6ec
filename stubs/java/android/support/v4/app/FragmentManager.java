// Stand-in for the support library's FragmentManager (android.support.v4.app.FragmentManager): wraps the
// activity's platform android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager fm;

    FragmentManager(android.app.FragmentManager fm) { this.fm = fm; }

    public FragmentTransaction beginTransaction() { return new FragmentTransaction(this, fm.beginTransaction()); }

    public Fragment findFragmentByTag(String tag) { return find(tag); }

    Fragment find(String tag) {
        android.app.Fragment h = fm.findFragmentByTag(tag);
        return h instanceof Fragment.Host ? ((Fragment.Host) h).f : null;
    }

    /** Runs committed transactions now, unless a fragment callback is under way (then the platform runs them after it). */
    void execNow() {
        if (Fragment.Host.busy == 0) fm.executePendingTransactions();
    }
}
