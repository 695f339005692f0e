/* Empty stand-in for the old support library's Fragment, which Glide 3 was compiled against. */
package android.support.v4.app;

public class Fragment {
}
