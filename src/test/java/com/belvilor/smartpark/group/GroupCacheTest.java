package com.belvilor.smartpark.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.camera.Camera;
import app.camera.Group;
import lib.sdk.common.util.tree.GroupDeviceEntry;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class GroupCacheTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void treeHoldsTheServersGroupsAndCamerasAndTheFavourites() {
        CameraTestSupport.loginAndLoadCameras(SERVER);
        GroupCache cache = GroupCache.getInstance();

        // root ("All") > Smart Park > North Gate (cam-001, cam-002), Office Building (cam-003, cam-004)
        GroupDeviceEntry<Group, Camera, String> root = cache.getTree().getRoot();
        assertTrue(root.getNode().isRoot());
        assertEquals(1, root.getBranchCount());
        GroupDeviceEntry<Group, Camera, String> park = root.getBranch(0);
        assertEquals("Smart Park", park.getNode().getName());
        assertFalse(park.getNode().isRoot());
        assertEquals(2, park.getBranchCount());
        // findBranchById searches below direct children: g2 is a grandchild of the root.
        GroupDeviceEntry<Group, Camera, String> gate = root.findBranchById("g2");
        assertEquals(ids(gate.getDevices()), List.of("cam-001", "cam-002"));
        // Ancestors run from the root downward and exclude the branch itself.
        assertEquals(List.of(root.getNode(), park.getNode()), gate.getAncestors());
        // Asking for the ancestor branch of the branch's own node returns that branch.
        assertEquals(gate, gate.getAncestorBranch(gate.getNode()));
        assertEquals(park, gate.getAncestorBranch(park.getNode()));
        assertEquals(4, cache.getDevices().size());
        assertFalse(cache.getDevice("cam-003").isOnline());
        // getDevicesOf counts the park's cameras across both subgroups, giving 4 even though the
        // park holds none directly.
        assertEquals(4, cache.getDevicesOf(park.getNode()).size());

        // favourites: one group per favourite under the root, cameras marked collected (0)
        GroupManager favourites = GroupManager.getInstance();
        // release starts the favourites fetch, and the await waits until cam-003 appears in it.
        favourites.release();
        CameraTestSupport.await(() -> favourites.getGroup("cam-003") != null);
        GroupDeviceEntry<Group, Camera, String> gates = favourites.getTree().getRoot().findBranchById("f1");
        assertEquals("Gates", gates.getNode().getName());
        assertEquals(List.of("cam-001", "cam-002"), ids(gates.getDevices()));
        // Collected cameras report isCollectOff as true, the 0 state the comment above names.
        assertTrue(favourites.getGroup("cam-001").isCollectOff());
    }

    /**
     * Sorting with a null comparator uses the natural String order, so ids compare regardless of
     * server order.
     */
    private static List<String> ids(List<Camera> cameras) {
        List<String> ids = new ArrayList<>();
        for (Camera camera : cameras) {
            ids.add(camera.getId());
        }
        ids.sort(null);
        return ids;
    }
}
