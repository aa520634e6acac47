/*
 * Hosts the chemist dashboard fragment inside a navigation drawer and fills the drawer header from
 * the saved login response. onCreate fills the header and the version label, then attaches the
 * dashboard fragment to fl_dashboards_container unless the fragment manager already holds one.
 * Drawer item taps show a not-implemented toast, except logout, which is passed on to the
 * dashboard fragment. Every tap then closes the drawer.
 */
package in.co.pelnemex;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.co.pelnemex.data.login.model.response.LoginResponseModel;
import in.co.pelnemex.sales.fragment.ChemistDashBoardFragment;
import in.co.pelnemex.utils.Utils;

public class NavigationDrawerActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate, which also registers the drawer listener, so it is already assigned when a
     * drawer item is tapped.
     */
    private ChemistDashBoardFragment mChemistDashBoardFragment;
    private TextView mTextViewUserName;
    private TextView mTextViewUserMailId;
    private ImageView mImageViewUserProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavItems looks up nav_view with findViewById, so the layout holding it must already
        // be set on the activity at this point.
        setNavItems();
        // Kept in a field because the logout item calls back into this fragment. A restored
        // activity keeps the fragment it had.
        mChemistDashBoardFragment = (ChemistDashBoardFragment) getSupportFragmentManager().findFragmentById(R.id.fl_dashboards_container);
        if (mChemistDashBoardFragment == null) {
            mChemistDashBoardFragment = ChemistDashBoardFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_dashboards_container, mChemistDashBoardFragment)
                    .commit();
        }
    }

    private void setNavItems() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        mImageViewUserProfile = headerView.findViewById(R.id.image_user_profile);
        mTextViewUserName = headerView.findViewById(R.id.text_user_name);
        mTextViewUserMailId = headerView.findViewById(R.id.text_user_email);

        // The header name, email and picture all come from this one login response that Utils
        // returns for the activity.
        LoginResponseModel loginResponseModel = Utils.getLoginResponseModel(NavigationDrawerActivity.this);

        // The picture is loaded only for a non-null, non-empty URL; otherwise the ImageView keeps
        // whatever the layout gave it.
        if(loginResponseModel.getUser().getImage() != null &&
                !loginResponseModel.getUser().getImage().equals("")) {
            Glide.with(NavigationDrawerActivity.this)
                    .load(loginResponseModel.getUser().getImage())
                    .into(mImageViewUserProfile);
        }
        // First and last name are joined with a single space between them.
        mTextViewUserName.setText(loginResponseModel.getUser().getFirstName() + " " +
                loginResponseModel.getUser().getLastName());
        mTextViewUserMailId.setText(loginResponseModel.getUser().getEmail());

        // The label adds ".0" to the version name, so with VERSION_NAME "1.00" the item reads "App
        // Version : 1.00.0".
        navigationView.getMenu().findItem(R.id.nav_send).setTitle("App Version : " + BuildConfig.VERSION_NAME + ".0");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation_drawer, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch compares the tapped item id; all items except logout only show the
        // not-implemented toast.
        if (id == R.id.nav_camera) {
            Utils.showToast(NavigationDrawerActivity.this, getString(R.string.not_implemented));
        } else if (id == R.id.nav_gallery) {
            Utils.showToast(NavigationDrawerActivity.this, getString(R.string.not_implemented));
        } else if (id == R.id.nav_slideshow) {
            Utils.showToast(NavigationDrawerActivity.this, getString(R.string.not_implemented));
        } else if (id == R.id.nav_manage) {
            Utils.showToast(NavigationDrawerActivity.this, getString(R.string.not_implemented));
        } else if (id == R.id.nav_manage) {
            Utils.showToast(NavigationDrawerActivity.this, getString(R.string.not_implemented));
        } else if (id == R.id.nav_logout) {
            // Logout is handled by the dashboard fragment created or restored in onCreate.
            mChemistDashBoardFragment.onNavLogoutSelected();
        } else if (id == R.id.nav_send) {
            Utils.showToast(NavigationDrawerActivity.this, getString(R.string.not_implemented));
        }

        // The drawer closes after any item, including ids matched by no branch, and returning true
        // marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
