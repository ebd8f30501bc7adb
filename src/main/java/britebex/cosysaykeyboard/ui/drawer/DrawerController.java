package britebex.cosysaykeyboard.ui.drawer;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * A utility class that helps with drawer navigation related tasks.
 */
public class DrawerController {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Toolbar toolbar;

    public DrawerController(DrawerLayout drawerLayout, ActionBarDrawerToggle toggle, NavigationView navigationView,
                            Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
        this.toolbar = toolbar;
    }

    /**
     * Close the drawer.
     */
    public void closeDrawer() {
        // The same gravity value is used in all three calls here and by the menu button in
        // NavigationDrawerSetup. They must all agree with the edge the drawer is attached to.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Open the drawer.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Close the drawer if it is open. Otherwise, do nothing.
     *
     * @return true if the drawer was open and was closed. False if it was already closed.
     */
    public boolean closeIfOpen() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return true;
        }
        return false;
    }

    /**
     * Get the navigation view.
     */
    public NavigationView getNavigationView() {
        return navigationView;
    }

}
