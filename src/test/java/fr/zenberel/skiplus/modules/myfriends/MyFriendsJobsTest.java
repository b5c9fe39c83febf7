package fr.zenberel.skiplus.modules.myfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MapFragment;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MapSelectorFragment;
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment;

/** The jobs of the friends map, each from the app's start with the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsJobsTest extends MyFriendsTestSupport {

    @Test
    public void theMenuOpensTheListOfMapsWithTheFriendsOnEachAndTheUserAndATapOpensOne() {
        MyFriendsFragment module = openMyFriends();
        assertTrue(inner(module) instanceof MapSelectorFragment);
        assertEquals("Choose a map", module.getTopBarConfig().getTitle());
        RecyclerView list = inner(module).requireView().findViewById(R.id.map_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && "1".equals(text(row(list, 1), R.id.friends_number)));
        shadowOf(gps).simulateLocation(fix(39.615, -106.37));
        idle();
        View west = row(list, 0);
        assertEquals("Runway map", text(west, R.id.name));
        assertEquals("1", text(west, R.id.friends_number));
        assertEquals(View.VISIBLE, west.findViewById(R.id.user_marker).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.user_marker).getVisibility());

        row(list, 1).performClick();
        waitUntil(() -> inner(module) instanceof MapFragment);
        assertEquals("My friends", module.getTopBarConfig().getTitle());
    }
}
