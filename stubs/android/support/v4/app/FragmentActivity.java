/* Empty stand-in for the old support library's FragmentActivity, which Glide 3 was compiled against. */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
