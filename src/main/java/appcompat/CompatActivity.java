package appcompat;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity base of FilesScreen: a FragmentActivity (support fragments, no AppCompat delegate), so
 * its options menu is the framework's and a menu item returns the android.widget.ShareActionProvider
 * the menu declares. Its theme must give it a framework action bar.
 */
public class CompatActivity extends FragmentActivity {
}
