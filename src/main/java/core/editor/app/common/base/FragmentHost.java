package core.editor.app.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorvera.facemakeup.R;
import com.lorvera.facemakeup.YouFaceMakeup.ui.DoneFragment;
import com.lorvera.facemakeup.YouFaceMakeup.ui.GalleryFragment;
import com.lorvera.facemakeup.YouFaceMakeup.ui.SubActivity;

/**
 * Base screen: shows fragments in its container and owns the action bar menu: its delete action
 * shows while photos are selected, its home action while a screen asks for the menu.
 */
public class FragmentHost extends AppCompatActivity {
    private Menu menu;
    private boolean selectionMode;
    private boolean menuVisible;

    /**
     * Shows the named fragment in this screen's container. With a back-stack name, back returns to
     * the fragment shown before.
     */
    public void showFragment(String fragmentName, String backStackName, Bundle args) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, Fragment.instantiate(this, fragmentName, args), fragmentName);
        if (backStackName != null) {
            transaction.addToBackStack(backStackName);
        }
        transaction.commit();
    }

    /**
     * Opens the named fragment on a screen of its own (SubActivity): the name is the intent's action
     * and the bundle its extras.
     */
    public void showFragment(String fragmentName, Bundle args) {
        Intent intent = new Intent(this, SubActivity.class).setAction(fragmentName);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        invalidateOptionsMenu();
    }

    public void setMenuVisible(boolean visible) {
        this.menuVisible = visible;
        if (menu != null) {
            menu.findItem(R.id.action_home).setVisible(menuVisible);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_host, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_delete).setVisible(selectionMode);
        menu.findItem(R.id.action_home).setVisible(menuVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (item.getItemId() == R.id.action_delete) {
            if (shown instanceof GalleryFragment) {
                ((GalleryFragment) shown).onDeleteClicked();
            }
            return true;
        }
        if (item.getItemId() == R.id.action_home) {
            if (shown instanceof DoneFragment) {
                ((DoneFragment) shown).openMainActivity();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
