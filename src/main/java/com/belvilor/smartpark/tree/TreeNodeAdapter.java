/*
 * Draws each tree row as an icon and label, reusing row views through a view holder. The row whose
 * node id equals the adapter's keyword is highlighted.
 */
package com.belvilor.smartpark.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;

import java.util.List;

public class TreeNodeAdapter<T> extends TreeBaseAdapter<T> {

    /**
     * Context kept here to read the highlight color from resources.
     */
    private Context context3;

    /**
     * 构造树结构对象
     */
    public TreeNodeAdapter(ListView mTree, Context context, List<T> data, int defaultExpandLevel,
                           String currentKeyword) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, data, defaultExpandLevel, currentKeyword);
        this.context3 = context;
    }

    @Override
    public View bindNodeView(TreeNode node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tree, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                .findViewById(R.id.id_treenode_icon);
            holder.label = (TextView) convertView
                .findViewById(R.id.id_treenode_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because a reused row may still carry another node's highlight color.
        convertView.setBackgroundResource(R.drawable.sel_bg_common_btn);
        //设置选中色
        if (StringUtils.equals(getKeyword(), node.getId())) {
            convertView.setBackgroundColor(context3.getResources().getColor(R.color.text_title_transparent));
        }

        //图标
        if (node.getIconResId() == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIconResId());
        }

        //名称
        holder.label.setText(node.getName());
        return convertView;
    }

    /**
     * Caches the two child views in each row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private final class ViewHolder {
        ImageView icon;
        TextView  label;
    }
}
