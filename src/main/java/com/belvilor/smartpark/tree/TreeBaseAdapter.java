/*
 * Base list adapter for a collapsible tree. It builds the full pre-order node list with
 * TreeBuilder and shows only roots and nodes whose parent is expanded; subclasses draw each row in
 * bindNodeView. It installs its own item click handler on the list view, which first expands or
 * collapses the tapped node and then passes it to the optional node click listener. The keyword is
 * a node id whose row subclasses can highlight and whose branch starts expanded.
 */
package com.belvilor.smartpark.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import sdk.cloud.net.util.StringUtils;

import java.util.List;

public abstract class TreeBaseAdapter<T> extends BaseAdapter {

    // 上下文
    protected Context                context;
    // 布局填充器
    protected LayoutInflater         inflater;
    // 所有的Node
    public List<TreeNode> nodes;
    // 需要显示的Node
    protected List<TreeNode> visibleNodes;
    /**
     * Id of the highlighted node, set at construction and by setKeyword and read by subclasses
     * through getKeyword.
     */
    private String keyword;

    private OnNodeClickListener      listener;

    /**
     * 构造对象
     */
    public TreeBaseAdapter(ListView mTree, Context context, List<T> data, int defaultExpandLevel,
                           String currentKeyword) throws IllegalArgumentException,
                                                 IllegalAccessException {
        this.context = context;
        // Must be set before buildTree, which reads this static field to open the branch holding
        // the keyword.
        TreeBuilder.currentKeyword = currentKeyword;
        keyword = currentKeyword;
        nodes = TreeBuilder.buildTree(data, defaultExpandLevel);
        visibleNodes = TreeBuilder.filterVisible(nodes);
        inflater = LayoutInflater.from(context);
        // Replaces any item click listener already set on the list view.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling changes only nodes after the tapped one in the pre-order list, so
                // position still indexes the same node in the rebuilt visible list when the
                // listener receives it.
                toggleNode(position);
                if (listener != null) {
                    listener.onNodeClick(visibleNodes.get(position), position);
                }
            }
        });
    }

    /**
     * item的个数，注意不是总的节点数
     */
    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public TreeNode getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever the visible list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TreeNode node = visibleNodes.get(position);

        View view = bindNodeView(node, position, convertView, parent);
        // Indents 30 pixels per level; a node two levels below a root gets 60 pixels of left
        // padding.
        view.setPadding(node.getDepth() * 30, 3, 3, 3);
        return view;
    }

    /**
     * 绑定节点
     *
     * @param convertView 待绑定的view
     * @param node        节点对象
     * @param position    索引
     * @return View Object
     */
    public abstract View bindNodeView(TreeNode node, int position, View convertView,
                                      ViewGroup parent);

    /**
     * 设置展开与收缩
     */
    public void toggleNode(int position) {
        TreeNode node = visibleNodes.get(position);
        // Leaves are never toggled; collapsing a node also collapses every descendant through
        // TreeNode.setSelected.
        if (node != null && !node.isLeaf()) {
            node.setSelected(!node.isSelected());

            visibleNodes = TreeBuilder.filterVisible(nodes);
            // refresh
            notifyDataSetChanged();
        }
    }

    /**
     * 获取选中的节点id
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * 展开包含指定节点的上级节点
     */
    public void filter(String keyword) {
        // Roots are taken from the full list, and the result is filtered from that list too.
        List<TreeNode> rootNodes = TreeBuilder.collectRoots(nodes);
        for (TreeNode node : rootNodes) {
            filterNode(node, keyword);
        }
        // Only the visible list is rebuilt; the caller must call notifyDataSetChanged to redraw.
        visibleNodes = TreeBuilder.filterVisible(nodes);
    }

    private void filterNode(TreeNode node, String keyword) {
        for (int i = 0; i < node.getChildren().size(); i++) {
            TreeNode n = (TreeNode) node.getChildren().get(i);
            // 展开包含选中项的节点
            if (StringUtils.equals(keyword, node.getId()) || StringUtils.equals(keyword, n.getId())) {
                node.setSelected(true);
            }
            filterNode(n, keyword);
        }
    }

    public void setListener(OnNodeClickListener listener) {
        this.listener = listener;
    }

    public interface OnNodeClickListener {

        public abstract void onNodeClick(TreeNode node, int position);
    }

    /** 判断当前显示的节点是否包含指定的设备 */
    public boolean containsId(String cameraId) {
        // Searches only the nodes visible now, so a camera inside a collapsed group is not found.
        for (TreeNode node : visibleNodes) {
            if (StringUtils.equals(node.getId(), cameraId)) {
                return true;
            }
        }
        return false;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
