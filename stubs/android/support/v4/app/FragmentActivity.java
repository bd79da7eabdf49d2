// Stand-in for the support library's FragmentActivity: the type Glide 3 compiles and checks against.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
