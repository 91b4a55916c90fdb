/*
 * Holds one tree row: its ids, name, parent and child links, and display data such as icon, status
 * and device type. The selected flag marks an open node; closing a node closes all its
 * descendants, while opening touches only the node itself. Root, leaf and depth come from the
 * links, not from parentId.
 */
package com.belvilor.smartpark.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    // 节点id
    private String       id;

    // 上级节点id
    private String       parentId = "root";

    // 节点名称
    private String       name;

    // 上级节点
    private TreeNode     parent;

    // 下级节点
    private List<TreeNode> children;

    // 是否被选中
    private boolean                  selected = false;

    // 是否分组
    private boolean                  city     = false;

    // 节点显示图片
    private int                      iconResId;

    // 摄像机状态
    private int                      status;
    // 设备类型
    private int                      deviceType;
    private int                      sortIndex;

    /**
     * Leaves the ids null and parentId as the text root; children start as an empty list.
     */
    public TreeNode() {
        children = new ArrayList<TreeNode>();
    }

    /**
     * 构造节点
     *
     * @param id 节点id
     * @param parentId 父节点id
     * @param name 节点名称
     */
    public TreeNode(String id, String parentId, String name, boolean city, int status) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.city = city;
        this.status = status;
        children = new ArrayList<TreeNode>();
    }

    /**
     * 是否根节点
     */
    public boolean isRoot() {
        // Based on the parent link set by TreeBuilder, so a node whose parentId matched no other
        // node is a root.
        return parent == null;
    }

    /**
     * 上级节点是否被选中
     */
    public boolean isParentSelected() {
        if (parent == null) {
            return false;
        }
        return parent.isSelected();
    }

    /**
     * 是否叶节点
     */
    public boolean isLeaf() {
        // A group with no children also counts as a leaf.
        return children.size() == 0;
    }

    /**
     * 获取节点层数
     */
    public int getDepth() {
        // Counts links up to the root: a root is 0 and its child is 1.
        if (parent == null) {
            return 0;
        } else {
            return parent.getDepth() + 1;
        }
    }

    /**
     * 设置是否选中，如果节点关闭，需要递归关闭子节点
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Opening leaves descendants untouched, while closing cascades, so reopening a node shows
        // only its direct children.
        if (!selected) {
            for (TreeNode node : children) {
                node.setSelected(selected);
            }
        }
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCity() {
        return city;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        // Replaces the list object itself; later isLeaf checks use the new list.
        this.children = children;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
