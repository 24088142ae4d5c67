/*
 * Builds a minimal subclass of RefreshListActivity and checks that its list gets a
 * LinearLayoutManager and that its refresh layout is shown.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The base of the list screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshListActivityTest {

    /** A list screen as its subclasses make one. */
    public static class Screen extends RefreshListActivity {
        /**
         * Both hooks are left empty, so only the base class's own setup runs.
         */
        @Override
        public void listener() {
        }

        @Override
        public void logicDispose() {
        }
    }

    @Test
    public void aListScreenOpensWithItsRefreshLayoutAroundItsList() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // setup() runs create, start and resume, so the layout manager must already be set by
        // then.
        assertTrue(screen.recyclerView.getLayoutManager() instanceof LinearLayoutManager);
        assertTrue(screen.twinklingRefreshLayout.isShown());
    }
}
