/*
 * Builds the tracker list screen from a tracker type list fetched by the test support helper and
 * cached through the preference manager. It then checks the adapter's groups, the children in each
 * group, whether each group is expanded, and the icon on each row of the tenth group. The cache is
 * written before the activity is built so that the data is in place when the screen sets up.
 */
package com.prinotro.kihmarl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.prinotro.kihmarl.activities.healthtracker.HealthTrackerActivity;
import com.prinotro.kihmarl.manager.PrefernceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tracker list shows the 10 groups cached at sign-up, every group open with its trackers, the blood tests with their icon. */
@RunWith(RobolectricTestRunner.class)
public class HealthTrackerListTest {

    @Test
    public void showsEveryTrackerGroupOpen() throws Exception {
        Application app = TestSupport.device("device-tracker-list");
        PrefernceManager.saveHealthTrackers(app, TestSupport.get("https://api.telehealth.example/api/HealthTracker/TrackerTypeList"));
        HealthTrackerActivity list = Robolectric.buildActivity(HealthTrackerActivity.class).setup().get();
        ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = lv.getExpandableListAdapter();
        assertEquals(10, adapter.getGroupCount());
        int trackers = 0;
        // Loops over exactly 10 groups, the count asserted just above, so a wrong group count
        // fails before any index here can run out of range.
        for (int g = 0; g < 10; g++) {
            assertTrue("group " + g + " open", lv.isGroupExpanded(g));
            trackers += adapter.getChildrenCount(g);
        }
        // 44 is the sum of the child counts over all 10 groups, so adding or removing any tracker
        // in the fetched list changes it.
        assertEquals(44, trackers);
        assertEquals("Vital Signs", adapter.getGroup(0));
        assertEquals("Peak Expiratory Flow", adapter.getChild(7, 0));
        for (int i = 0; i < adapter.getChildrenCount(9); i++) {
            // Index 9 is the tenth group. Each row is built fresh with a null convertView, and the
            // icon view inside it must have a background set for every child of that group.
            assertNotNull("blood row " + i + " icon", adapter.getChildView(9, i, false, null, lv).findViewById(R.id.imgListIcon).getBackground());
        }
    }
}
