/*
 * Adapts the generic TreeBase to Group branches and Camera leaves. The node accessor reads and
 * writes a group's id and parent id, and the item accessor gives the group id a camera is filed
 * under. build supplies a new synthetic root with id group_root_id, the same id GroupManager uses
 * as the parent of its folders.
 */
package com.belvilor.smartpark.group;

import lib.sdk.common.util.tree.CollectState;
import lib.sdk.common.util.tree.ItemAccessor;
import lib.sdk.common.util.tree.NodeAccessor;
import lib.sdk.common.util.tree.TreeBase;
import app.camera.Camera;
import app.camera.Group;

import java.util.Collection;

public class GroupTree extends TreeBase<Group, Camera> {
    public GroupTree() {
        super(new NodeAccessor<Group, String>() {

                  @Override
                  public String getId(Group group) {
                      return group.getId();
                  }

                  @Override
                  public String getParentId(Group group) {
                      return group.getParentId();
                  }

                  @Override
                  public void setParentId(Group group, String parentId) {
                      group.setParentId(parentId);
                  }
              },
                new ItemAccessor<Camera, String>() {

                    @Override
                    public String getGroupId(Camera item) {
                        return item.getGroupId();
                    }

                }
        );
    }

    @Override
    public CollectState build(Collection<Group> nodes) {
        Group group = new Group();
        group.setGroupId("group_root_id");
        return super.build(nodes, group, true);
    }


}
