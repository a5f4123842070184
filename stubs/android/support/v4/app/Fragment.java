// Stand-in for the support library's Fragment: the served support-v4 r7 lacks getContext() and
// requestPermissions(), so this one, compiled with the app, comes first on the classpath and is the
// platform Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
