/*
 * Holds the last device and group list fetched from the cloud API and answers lookups from it.
 * requestData sends the request with one shared callback. That callback first rebuilds the group
 * list, the raw device list, a camera map keyed by camera id and the GroupTree, then passes the
 * same response to every registered DataListener. reset empties all of this state, and
 * needsRefresh starts a fetch while either list is still null.
 */
package com.belvilor.smartpark.group;

import sdk.cloud.net.util.StringUtils;
import api.ApiCallback;
import api.CloudApiClient;
import app.camera.Camera;
import app.camera.Device;
import app.camera.DeviceGroupListResponse;
import app.camera.Group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备列表缓存。
 *
 */
public class GroupCache {
    private GroupTree groupTree = new GroupTree();
    /**
     * Null until the first successful load and after reset; getGroups hides the null behind an
     * empty list.
     */
    private List<Group> groups;
    private List<Device> devices;
    /**
     * Maps camera id to camera, filled from every device's camera list; a shared copy does not
     * replace an entry already present.
     */
    private Map<String, Camera> deviceMap = new HashMap<>();
    private List<DataListener> listeners = new ArrayList<>();
    /**
     * Created in the constructor; the same callback instance is handed to every request.
     */
    private ApiCallback<DeviceGroupListResponse> dataListener;


    private static class InstanceHolder {
        final static GroupCache INSTANCE = new GroupCache();
    }

    public static GroupCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addListener(DataListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
    public void removeListener(DataListener listener) {
        listeners.remove(listener);
    }

    public GroupTree getTree() {
        return groupTree;
    }

    public List<Group> getGroups() {
        return groups == null ? Collections.emptyList() : groups;
    }

    public Collection<Camera> getDevices() {
        return deviceMap.values();
    }

    public Camera getDevice(String devId) {
        return deviceMap.get(devId);
    }

    public boolean isEmpty(){
        return deviceMap.isEmpty() && (groups == null || groups.isEmpty());
    }

    /**
     * Returns true and starts a fetch while either list is missing. The data arrives later through
     * the callback, so callers only see it after onDataLoaded.
     */
    public boolean needsRefresh() {
        if (groups != null && devices != null) {
            return false;
        }
        // data not loaded yet, request it
        requestData();
        return true;
    }

    public void requestData(){
        CloudApiClient.getInstance().getDefaultAuth(dataListener);
    }

    /**
     * Iterates groups directly, so it expects a completed load; findGroupById returns null instead
     * when nothing is loaded.
     */
    public Group findGroup(String groupId) {
        for (Group group : groups) {
            if (StringUtils.isEqual(groupId, group.getId())) {
                return group;
            }
        }
        return null;
    }

    /**
     * Walks parent ids upward, starting with the group itself. Example: C with parent B, B with
     * parent A, and A with an empty parent give [C, B, A]. An unknown parent id makes findGroup
     * return null, which ends the path there.
     */
    public List<Group> getPathToRoot(Group group) {
        List<Group> path = new ArrayList<>();
        Group item = group;
        while (item != null) {
            path.add(item);
            if(StringUtils.isEmpty(item.getParentId())){
                break;
            }
            item = findGroup(item.getParentId());
        }
        return path;
    }

    private GroupCache() {
        reset();
        // The cache is updated before listeners are called, so they read the new state. Listeners
        // are called for every result, including null or failed ones, which leave the cache
        // unchanged.
        dataListener = new ApiCallback<DeviceGroupListResponse>() {
            @Override
            public void onResult(boolean success, int errCode, DeviceGroupListResponse result) {
                onDataLoaded(result);
                for (DataListener listener: listeners) {
                    listener.onDataLoaded(result);
                }
            }
        };
    }

    /**
     * Also called from the constructor, so a new cache starts in the same empty state as one that
     * was reset.
     */
    public void reset() {
        groups = null;
        devices = null;
        deviceMap.clear();
        groupTree.build(null);
    }

    private void onDataLoaded(DeviceGroupListResponse result) {
        // Only a response with code 0 replaces the cached data; any other response keeps the
        // previous data.
        if (result != null && result.getCode() == 0) {
            groups = result.getGroups();
            groupTree.build(groups);

            deviceMap.clear();
            devices = result.getDevices();
            for (Device device : devices) {
                List<Camera> cams = device.getCameras();
                for (Camera cam : cams) {
                    // A camera id that is already mapped is replaced only by a non-shared copy.
                    // Example: device X lists cam 7 as shared and device Y lists cam 7 as not
                    // shared; in either order, the map ends up holding Y's copy.
                    if (deviceMap.containsKey(cam.getId()) && cam.isShared()) {
                        // keep the source device
                        continue;
                    }
                    deviceMap.put(cam.getId(), cam);
                }
            }
            // Collected after the map is complete, so the tree gets one camera per id.
            groupTree.collect(deviceMap.values());
        }
    }

    public Group findGroupById(String groupId) {
        if (groups == null) {
            return null;
        }
        for (Group group : groups) {
            if(StringUtils.isEqual(group.getId(), groupId)){
                return group;
            }
        }
        return null;
    }

    /**
     * Gathers the group's id and all its descendants' ids, then scans the raw device list rather
     * than the map, so a camera listed under two devices is returned once per device. Expects both
     * lists to be loaded.
     */
    public List<Camera> getDevicesOf(Group group) {
        List<Camera> list = new ArrayList<>();
        if (group == null) return list;
        List<String> groupIds = new ArrayList<>();
        groupIds.add(group.getId());
        collectChildren(group.getId(), groupIds);

        for (Device devs : devices) {
            if (devs.getCameras() != null && devs.getCameras().size() > 0) {
                for (Camera cam : devs.getCameras()) {
                    if (!StringUtils.isEmpty(cam.getGroupId()) && groupIds.contains(cam.getGroupId())) {
                        list.add(cam);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Depth-first: each child id is added before that child's own children. Assumes the parent
     * links contain no cycle.
     */
    private void collectChildren(String pid, List<String> groupIds) {
        for (Group group : groups) {
            if (StringUtils.isEqual(group.getParentId(), pid)) {
                groupIds.add(group.getId());
                collectChildren(group.getId(), groupIds);
            }
        }
    }

    public interface DataListener {
        void onDataLoaded(DeviceGroupListResponse result);
    }
}
