/*
 * Connects an activity's navigation drawer to its actions. It finds the DrawerLayout and
 * NavigationView by id and wires the header and drawer views: rating opens the market page, and
 * other views open the about dialog, an email chooser, the overview dialog and the terms page. It
 * installs the optional toolbar as the action bar and returns a DrawerController that wraps these
 * views. It looks views up in the activity's current layout, so it must be called after the layout
 * is set.
 */
package britebex.cosysaykeyboard.ui.drawer;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import britebex.cosysaykeyboard.ui.review.ReviewDialogs;
import britebex.cosysaykeyboard.util2.ExternalLinks;
import britebex.cosysaykeyboard.util2.KeyboardUtils;
import britebex.keyboard.R;

/**
 * A utility class that helps with drawer navigation related tasks.
 *
 * Hooks up all the code to be able to make the navigation drawer function correctly.
 */
public class NavigationDrawerSetup {

    /**
     * Setup the navigation drawer.
     *
     * @param activity An activity whose layout has a DrawerLayout with id drawer_layout, a
     *                 NavigationView with id nav_view and optionally a Toolbar with id toolbar.
     *
     * @return a DrawerController that can be used to work with the drawer.
     */
    public static DrawerController setUp(final AppCompatActivity activity) {
        final DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        View drawerMenuButton = activity.findViewById(R.id.drawer_menu_button);
        // The menu button is optional and is wired only if the layout has one.
        if (drawerMenuButton != null) drawerMenuButton.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        final ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(activity,
                drawerLayout,
                R.string.open,
                R.string.close) ;
        final NavigationView navigationView = activity.findViewById(R.id.nav_view);

        // No null check: the nav view, rating bar, close button and about label must all exist, or
        // setUp throws NullPointerException.
        final RatingBar ratingBar = navigationView.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // Only a change made by the user opens the store page, not one set from code.
            if (fromUser) {
                KeyboardUtils.openMarketPage(activity);
            }
        });

        // Menu item clicks reach the activity only if it implements the listener; otherwise they
        // are left unhandled here.
        if (activity instanceof NavigationView.OnNavigationItemSelectedListener) {
            navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) activity);
        }
        navigationView.findViewById(R.id.drawer_close_btn)
                .setOnClickListener(v -> drawerLayout.closeDrawers());


        // Kept so the dialog title matches the label that was tapped.
        final TextView tvAbout = navigationView.findViewById(R.id.tv_about);
        navigationView.findViewById(R.id.tv_about)
                .setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(tvAbout.getText());
                    // The app_version string is formatted with the version that KeyboardUtils
                    // reports.
                    builder.setMessage(activity.getString(R.string.app_version, KeyboardUtils.getAppVersion(activity)));
                    builder.setNegativeButton(R.string.close, null);
                    builder.show();
        });

        bindClick(navigationView, R.id.tv_contacts, () -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // ACTION_SEND with type message/rfc822 limits the chooser to apps that send
            // email-style messages. The chooser is shown on every tap, so no default app is
            // remembered.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"contact@keyvale.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Keyvale - contact us");
            intent.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(intent, "Choose an Email client"));
        });
        bindClick(navigationView, R.id.tv_overview, () -> {
            ReviewDialogs.Factory.createOverviewDialog(activity);
        });
        bindClick(navigationView, R.id.tv_terms_and_conditions, () -> {
            ExternalLinks.openUrl(activity, "https://keyvale.example/eula-android.html");
        });

        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar is optional. Its title is copied from the activity before it becomes the
        // support action bar.
        if (toolbar != null) {
            toolbar.setTitle(activity.getTitle());
            activity.setSupportActionBar(toolbar);
        }

        DrawerController drawerController = new DrawerController(
                drawerLayout,
                actionBarDrawerToggle,
                navigationView,
                toolbar);

        return drawerController;
    }

    /**
     * Skips ids that are not in the layout, unlike the direct findViewById calls in setUp.
     */
    private static void bindClick(View parent, int menuItem, final Runnable action) {
        View view = parent.findViewById(menuItem);
        if (view != null) {
            view.setOnClickListener(v -> {
                action.run();
            });
        }
    }
}
