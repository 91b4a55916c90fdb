/*
 * Turns a flat list of groups and cameras into linked TreeNodes, orders them depth first and picks
 * which are visible. Nodes are linked by matching each node's parent id against the other nodes'
 * ids, and a node with no match becomes a root. buildTree opens nodes down to a given level, plus
 * the branch holding the id in the static currentKeyword, which callers set first. filterVisible
 * then keeps roots and the children of open nodes and refreshes their icons.
 */
package com.belvilor.smartpark.tree;

import sdk.cloud.net.util.StringUtils;
import app.camera.Camera;
import app.camera.Group;

import com.belvilor.smartpark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 以静态方法构造树
 *
 */
public class TreeBuilder {

    /**
     * Shared by every build and read only during buildTree.
     */
    public static String currentKeyword;

    /**
     * @param defaultExpandLevel 默认展开层级
     */
    public static <T> List<TreeNode> buildTree(List<T> datas, int defaultExpandLevel)
                                                                                     throws IllegalArgumentException,
                                                                                     IllegalAccessException {

        List<TreeNode> nodes = new ArrayList<TreeNode>();

        // Holds every node, already linked; collectRoots then picks the ones with no parent.
        List<TreeNode> rootNodes = createNodes(datas);

        for (TreeNode node : collectRoots(rootNodes)) {
            // Levels count from 1 at the roots, so an expand level of 1 opens only the roots and 0
            // opens none.
            addNodeRecursive(nodes, node, defaultExpandLevel, 1);
        }

        return nodes;
    }

    /**
     * The input must be in pre-order for each parent to precede its children in the result. Only
     * the direct parent's open state is checked.
     */
    public static List<TreeNode> filterVisible(List<TreeNode> rootNodes) {
        List<TreeNode> result = new ArrayList<TreeNode>();

        for (TreeNode node : rootNodes) {
            if (node.isRoot() || node.isParentSelected()) {
                applyIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    public static List<TreeNode> collectRoots(List<TreeNode> datas) {
        List<TreeNode> result = new ArrayList<TreeNode>();

        for (TreeNode node : datas) {
            if (node.isRoot()) {
                result.add(node);
            }
        }
        return result;
    }

    private static <T> List<TreeNode> createNodes(List<T> datas) throws IllegalArgumentException,
                                                                IllegalAccessException {
        List<TreeNode> treeNodes = new ArrayList<TreeNode>();
        // Each element is either a Group or cast to Camera; any other type fails the cast.
        for (T data : datas) {
            TreeNode treeNode = null;
            if (data instanceof Group) {
                Group module = (Group) data;
                // Groups get status -1 and the city flag, which decides their icon.
                treeNode = new TreeNode(module.getId(), module.getParentId(), module.getName(),
                    true, -1);
            } else {
                Camera cam = (Camera) data;
                treeNode = new TreeNode(cam.getId(), cam.getGroupId(), cam.getName(), false,
                    cam.getStatus());
                treeNode.setDeviceType(cam.getPtzType());
            }
            treeNodes.add(treeNode);
        }

        // Each pair is checked once in both directions, so a parent may come before or after its
        // child in the input, and children end up in input order. The cost grows with the square
        // of the item count.
        for (int i = 0; i < treeNodes.size(); i++) {
            TreeNode n = treeNodes.get(i);
            for (int j = i + 1; j < treeNodes.size(); j++) {
                TreeNode m = treeNodes.get(j);
                if (StringUtils.equals(m.getParentId(), n.getId())) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (StringUtils.equals(m.getId(), n.getParentId())) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }

        // 设置图标
        for (TreeNode node : treeNodes) {
            applyIcon(node);
        }

        return treeNodes;
    }

    private static void addNodeRecursive(List<TreeNode> result, TreeNode node,
                                         int defaultExpandLeve, int currentLevel) {
        result.add(node);

        // Example with expand level 1: a root at level 1 opens, and its children at level 2 stay
        // closed unless the keyword opens them.
        if (defaultExpandLeve >= currentLevel) {
            node.setSelected(true);
        }

        if (node.isLeaf())
            return;
        for (int i = 0; i < node.getChildren().size(); i++) {
            TreeNode n = (TreeNode) node.getChildren().get(i);
            // 展开包含选中项的节点
            if (!StringUtils.isEmpty(currentKeyword)) {
                if (StringUtils.equals(node.getId(), currentKeyword)
                    || StringUtils.equals(currentKeyword, n.getId())) {
                    node.setSelected(true);
                }
            }
            addNodeRecursive(result, n, defaultExpandLeve, currentLevel + 1);
        }
    }

    private static void applyIcon(TreeNode node) {
        // Group nodes always get the city icon. Cameras choose by device type 2, 3 or any other,
        // each with an online icon for status 1 and an offline icon for every other status.
        if (node.isCity()) {
            node.setIconResId(R.mipmap.icon_group_city);
        } else {
            int ptzType = node.getDeviceType();
            int icon;
            switch (ptzType) {
                case 2:
                    icon = node.getStatus() == 1 ? R.mipmap.icon_camera_yun_online
                            : R.mipmap.icon_camera_yun_offline;
                    break;
    
                case 3:
                    icon = node.getStatus() == 1 ? R.mipmap.icon_camera_online
                            : R.mipmap.icon_camera_offline;
                    break;
    
                default:
                    icon = node.getStatus() == 1 ? R.mipmap.icon_camera_gun_online
                            : R.mipmap.icon_camera_gun_offline;
                    break;
            }
    
            node.setIconResId(icon);
        }
    }
}
