package fr.zenberel.skiplus.modules.myfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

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

    @Test
    public void theMapShowsTheFriendsListAndTheirMarkersAndATapOnOneShowsTheFriend() {
        MapFragment map = openWestMap(openMyFriends());
        shadowOf(gps).simulateLocation(fix(39.615, -106.37));
        idle();
        RecyclerView friends = map.requireView().findViewById(R.id.friends_recycler);
        assertEquals("Lea Roux", text(row(friends, 0), R.id.name));
        assertEquals("Tom Martin", text(row(friends, 1), R.id.name));
        assertEquals("Visible 1 minute ago", text(row(friends, 1), R.id.visibility_time));

        Fragment runway = map.getChildFragmentManager().findFragmentById(R.id.map_container);
        List<?> markers = (List<?>) field(runway, "friendsMarkerWrappers");
        waitUntil(() -> markers.size() == 1); // Lea is on the east side's map
        View tom = (View) field(markers.get(0), "view");
        assertEquals("TM", text(tom, R.id.initials));
        tom.performClick();
        idle();
        View details = map.requireView().findViewById(R.id.friend_details);
        assertEquals("Tom Martin", text(details, R.id.name));
        assertEquals("TM", text(details, R.id.initials));
        assertEquals("Visible 1 minute ago", text(details, R.id.visibility_time));
        assertEquals("0.3 mi from you", text(details, R.id.distance));
    }
}
