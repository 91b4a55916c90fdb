/*
 * Keeps the user's favourite cameras in a GroupTree, grouped by favourite folder. onResult
 * rebuilds all of it from a favourites response. updateGroup applies a single change and also
 * writes the collect status onto the matching camera in GroupCache. Both paths end by calling
 * every GroupListener. Favourites with no folder id, or with the session's root group id, are
 * filed under the group_root_id group.
 */
package com.belvilor.smartpark.group;

import androidx.annotation.NonNull;

import sdk.cloud.net.util.StringUtils;
import lib.sdk.common.util.tree.GroupDeviceEntry;
import api.ApiCallback;
import api.CloudApiClient;
import app.camera.Camera;
import app.camera.CameraListResponse;
import app.camera.FavoriteCamera;
import app.camera.Group;
import com.belvilor.smartpark.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组管理器
 *
 */
public class GroupManager implements ApiCallback<CameraListResponse> {
    /**
     * Maps camera id to favourite entry; every method that changes this map also changes the tree.
     */
    private volatile Map<String, FavoriteCamera> groupMap = new HashMap<>();
    private GroupTree groupTree = new GroupTree();
    private List<GroupListener> listeners = new ArrayList<>();

    public static GroupManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The favourite's name becomes the folder name only when the folder node does not exist yet;
     * each new folder is placed under the root.
     */
    private void addGroup(FavoriteCamera group) {
        String groupId = group.getFavoriteId();
        if (StringUtils.isEmpty(groupId) || StringUtils.isEqual(groupId, UserSession.getInstance().getRootGroupId())) {
            group.setGroupId("group_root_id");
        } else {
            group.setGroupId(groupId);
        }
        GroupDeviceEntry<Group, Camera, String> groupNode = groupTree.getRoot().findBranchById(group.getGroupId());
        if (groupNode == null) {
            Group group1 = new Group();
            group1.setGroupId(group.getGroupId());
            group1.setGroupName(group.getFavoriteName());
            group1.setParentId("group_root_id");
            groupNode = groupTree.addNode(groupTree.getRoot(), group1);
        }
        groupNode.add(group);
        groupMap.put(group.getId(), group);
    }

    /**
     * Uses the stored entry rather than the argument, because the stored one carries the group id
     * set when it was added. If its folder node is missing, removal is tried on the root.
     */
    private void removeGroup(FavoriteCamera group) {
        FavoriteCamera cameraInGroup = groupMap.remove(group.getId());
        if(cameraInGroup == null) {
            return;
        }
        GroupDeviceEntry<Group, Camera, String> groupNode = groupTree.getRoot().findBranchById(cameraInGroup.getGroupId());
        if(groupNode == null) {
            groupNode = groupTree.getRoot();
        }
        groupNode.remove(cameraInGroup);
        groupNode.refresh();
    }

    private GroupManager() {
        reset();
    }

    public void reset() {
        groupMap.clear();
        groupTree.build(null);
    }

    /**
     * When isCollectOff is true, the camera is added once and the source camera's status is set to
     * 0; when false, it is removed and the status is set to 1. Listeners are notified in both
     * cases, even if nothing changed.
     */
    public void updateGroup(@NonNull FavoriteCamera group) {
        Camera source = GroupCache.getInstance().getDevice(group.getId());
        if(source != null) {
            source.setCollectStatus(group.isCollectOff() ? 0 : 1);
        }
        if(group.isCollectOff()) {
            if (!groupMap.containsKey(group.getId())) {
                addGroup(group);
            }
        }else {
            removeGroup(group);
        }
        notifyListeners();
    }

    @Override
    public void onResult(boolean success, int errCode, CameraListResponse resp) {
        // A failed or null response keeps the current tree and notifies no one.
        if (!success || resp == null) {
            return;
        }
        loadGroups(resp.getCameras());
        notifyListeners();
    }

    /**
     * Every favourite is stored with collect status 0, and one folder group is made per distinct
     * folder id, named after the first favourite seen with it. Example: folder ids "", "g1", "g1"
     * give one folder g1 holding the last two cameras, while the first camera gets the root id.
     */
    private void loadGroups(List<FavoriteCamera> groups) {
        if (groups == null) {
            groups = Collections.emptyList();
        }
        groupMap.clear();
        Map<String, Group> parentMap = new HashMap<>();
        for (FavoriteCamera favoriteCamera : groups) {
            groupMap.put(favoriteCamera.getId(), favoriteCamera);
            favoriteCamera.setCollectStatus(0);
            String groupId = favoriteCamera.getFavoriteId();
            if(StringUtils.isEmpty(groupId) || StringUtils.isEqual(groupId, UserSession.getInstance().getRootGroupId())) {
                favoriteCamera.setGroupId("group_root_id");
                continue;
            }
            Group parentGroup = parentMap.get(groupId);
            if (parentGroup == null) {
                parentGroup = new Group();
                parentGroup.setGroupId(groupId);
                parentGroup.setGroupName(favoriteCamera.getFavoriteName());
                parentGroup.setParentId("group_root_id");
                parentMap.put(parentGroup.getId(), parentGroup);
            }
            favoriteCamera.setGroupId(groupId);
        }
        // The tree is rebuilt from the folders first, then the cameras are collected into it by
        // their group id.
        groupTree.build(parentMap.values()).collect(groupMap.values());
    }

    public GroupTree getTree() {
        return groupTree;
    }

    /**
     * A listener that is already present is not added again.
     */
    public void addListener(GroupListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GroupListener listener) {
        listeners.remove(listener);
    }

    public FavoriteCamera getGroup(String id) {
        return groupMap.get(id);
    }

    public void release() {
        // Drops the favourites state by asking for the favourites again; onResult rebuilds it.
        CloudApiClient.getInstance().getFavoriteList(null, null, this);
    }

    /**
     * Null entries in the list are skipped.
     */
    private void notifyListeners() {
        for (GroupListener listener : listeners) {
            if (listener != null) {
                listener.onGroupChanged(this);
            }
        }
    }

    public interface GroupListener {
        void onGroupChanged(GroupManager mgr);
    }

    private static class InstanceHolder {
        final static GroupManager INSTANCE = new GroupManager();
    }
}
