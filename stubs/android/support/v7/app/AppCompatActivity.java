// Stand-in for the support library's AppCompatActivity, which no registry here serves: the
// platform Activity does the work, and the support toolbar becomes the platform action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
