// Stand-in for the support library's Fragment (android.support.v4.app.Fragment). The platform's
// android.app.Fragment does the work: each Fragment owns a platform Host that the platform FragmentManager
// adds, hides, shows and drives through its lifecycle, and the Host passes each callback on here.
// (The platform's getActivity() is final and typed Activity, while the code needs a FragmentActivity,
// so this class cannot extend the platform Fragment itself.)
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private static final String CLS = "android:support:class", ARGS = "android:support:args";
    Host host = new Host(this);
    private FragmentManager children;

    public Fragment() {
        Bundle b = new Bundle();
        b.putString(CLS, getClass().getName());
        host.setArguments(b);
    }

    public final FragmentActivity getActivity() { return (FragmentActivity) host.getActivity(); }

    public final Resources getResources() { return host.getResources(); }

    public final String getString(int resId) { return host.getString(resId); }

    public View getView() { return host.getView(); }

    /**
     * No check is made here, while the support library throws IllegalStateException from
     * setArguments once the fragment is active (in newer releases, only once its state has been
     * saved).
     */
    public void setArguments(Bundle args) { host.getArguments().putBundle(ARGS, args); }

    public final Bundle getArguments() { return host.getArguments().getBundle(ARGS); }

    public final boolean isAdded() { return host.isAdded(); }

    public final boolean isVisible() { return host.isVisible(); }

    public final FragmentManager getChildFragmentManager() {
        if (children == null) children = new FragmentManager(host.getChildFragmentManager());
        return children;
    }

    public final Fragment getParentFragment() {
        android.app.Fragment p = host.getParentFragment();
        return p instanceof Host ? ((Host) p).f : null;
    }

    public void startActivity(Intent intent) { host.startActivity(intent); }

    public void startActivityForResult(Intent intent, int requestCode) { host.startActivityForResult(intent, requestCode); }

    public void setUserVisibleHint(boolean isVisibleToUser) { host.setUserVisibleHint(isVisibleToUser); }
    public boolean getUserVisibleHint() { return host.getUserVisibleHint(); }

    public void onAttach(Context context) { if (context instanceof Activity) onAttach((Activity) context); }

    public void onAttach(Activity activity) { }

    public void onCreate(Bundle savedInstanceState) { }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }

    public void onViewCreated(View view, Bundle savedInstanceState) { }

    public void onActivityCreated(Bundle savedInstanceState) { }

    public void onStart() { }

    public void onResume() { }

    public void onHiddenChanged(boolean hidden) { }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void onPause() { }

    public void onStop() { }

    public void onLowMemory() { }

    public void onDestroy() { }

    public void onDetach() { }

    /** The platform fragment that stands in the platform FragmentManager for a support Fragment. */
    public static class Host extends android.app.Fragment {
        /** Callbacks under way: a commit made in one runs when the platform's current pass ends, not at once. */
        static int busy;
        Fragment f;

        public Host() { }

        Host(Fragment f) { this.f = f; }

        private void run(Runnable r) {
            busy++;
            try { r.run(); } finally { busy--; }
        }

        @Override public void onAttach(Context context) {
            super.onAttach(context);
            if (f == null) { // recreated by the platform from saved state
                try {
                    // As in the support library, recreation needs a public no-argument
                    // constructor; when it is missing this stub throws a RuntimeException wrapping
                    // the reflective error, where the support library throws
                    // Fragment.InstantiationException.
                    f = (Fragment) Class.forName(getArguments().getString(CLS)).getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                f.host = this;
            }
            run(() -> f.onAttach(context));
        }

        @Override public void onCreate(Bundle b) { super.onCreate(b); run(() -> f.onCreate(b)); }

        @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
            busy++;
            try { return f.onCreateView(i, c, b); } finally { busy--; }
        }

        @Override public void onViewCreated(View v, Bundle b) { super.onViewCreated(v, b); run(() -> f.onViewCreated(v, b)); }

        @Override public void onActivityCreated(Bundle b) { super.onActivityCreated(b); run(() -> f.onActivityCreated(b)); }

        @Override public void onStart() { super.onStart(); run(f::onStart); }

        @Override public void onResume() { super.onResume(); run(f::onResume); }

        @Override public void onHiddenChanged(boolean hidden) { super.onHiddenChanged(hidden); run(() -> f.onHiddenChanged(hidden)); }

        @Override public void onActivityResult(int r, int c, Intent d) { super.onActivityResult(r, c, d); run(() -> f.onActivityResult(r, c, d)); }

        @Override public void onPause() { super.onPause(); run(f::onPause); }

        @Override public void onStop() { super.onStop(); run(f::onStop); }

        @Override public void onLowMemory() { super.onLowMemory(); run(f::onLowMemory); }

        @Override public void onDestroy() { super.onDestroy(); run(f::onDestroy); }

        @Override public void onDetach() { super.onDetach(); run(f::onDetach); }
    }
}
