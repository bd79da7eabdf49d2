// Stand-in for the support library's Fragment: the type Glide 3 compiles against.
package android.support.v4.app;

public class Fragment {
}
