/*
 * Lets the user look up one asset by its number, borrow it when it is not lent out, and return any
 * assets on their pending-return list. The asset found by the last search lives in asset and
 * drives the info panel. The return list lives in returnAssets, and the ticked ids are kept apart
 * in chosenIds. After a borrow or return succeeds, the return list and the shown asset are fetched
 * again, so the panel's lent state and the list follow the server. Ticks are reset whenever the
 * list reloads.
 */
package com.belvilor.smartpark.ui.module.assets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.utils.ErrorHandler;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.EmptyView;
import com.bumptech.glide.Glide;

import api.CloudApiClient;
import app.asset.info.AssetInfo;
import app.asset.returned.ReturnAsset;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的资产：按资产编号查询资产并借用，列出待归还的资产并归还选中的
 */
public class MyAssetsActivity extends BaseActivity {

    private EditText assetIdEdit;
    private View assetLayout;
    private ImageView assetImage;
    private TextView assetNameText, assetInfoText, assetStateText, borrowButton;
    private EmptyView emptyView;
    private ReturnAdapter adapter;

    /** 当前查到的资产 */
    private AssetInfo asset;
    /**
     * Rows of the return list, replaced as a whole on each load; ticks are kept by asset id in
     * chosenIds, not by position in this list.
     */
    private final List<ReturnAsset> returnAssets = new ArrayList<>();
    /** 待归还列表中勾选的资产编号 */
    private final Set<String> chosenIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assets);
        setTitleResId(R.string.assets_title);

        assetIdEdit = findViewById(R.id.et_asset_id);
        assetLayout = findViewById(R.id.ll_asset_info);
        assetImage = findViewById(R.id.iv_asset_image);
        assetNameText = findViewById(R.id.tv_asset_name);
        assetInfoText = findViewById(R.id.tv_asset_info);
        assetStateText = findViewById(R.id.tv_asset_state);
        borrowButton = findViewById(R.id.tv_asset_borrow);
        emptyView = findViewById(R.id.ev_asset_return_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_asset_return_list);
        adapter = new ReturnAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tv_asset_search).setOnClickListener(v -> lookUp());
        borrowButton.setOnClickListener(v -> borrow());
        findViewById(R.id.tv_asset_return).setOnClickListener(v -> returnChosen());
        // Only the return list is fetched on start; the asset panel first changes after a search.
        loadReturnList();
    }

    private void lookUp() {
        String assetId = assetIdEdit.getText().toString().trim();
        // Blank input, after trimming, shows a hint instead of sending a query.
        if (StringUtils.isEmpty(assetId)) {
            ToastUtils.show(this, R.string.assets_hint_id);
            return;
        }
        queryAsset(assetId);
    }

    private void queryAsset(String assetId) {
        CloudApiClient.getInstance().getScanAssets(assetId, (success, code, data) -> {
            // A failed query, or a success without data, clears asset, which hides the panel and
            // makes borrow do nothing.
            if (success && data != null) {
                asset = data.getInfo();
            } else {
                asset = null;
                ErrorHandler.handle(code, data);
            }
            showAsset();
        });
    }

    private void showAsset() {
        if (asset == null) {
            assetLayout.setVisibility(View.GONE);
            return;
        }
        assetLayout.setVisibility(View.VISIBLE);
        assetNameText.setText(asset.getAssetName());
        assetInfoText.setText(getString(R.string.assets_info, asset.getAssetId(), asset.getAssetModel(), asset.getAssetValue()));
        // A check-out status of 1 counts as lent: the state text says lent and the borrow button
        // is disabled; any other value counts as free.
        boolean lentOut = asset.getCheckOutStatus() == 1;
        assetStateText.setText(lentOut ? R.string.assets_state_lent : R.string.assets_state_free);
        borrowButton.setEnabled(!lentOut);
        // Glide shows the placeholder while loading and the error drawable if the image fails to
        // load.
        Glide.with(this).load(asset.getAssetImageUrl()).placeholder(R.drawable.shape_bg_image_and_video)
                .error(R.drawable.icon_attendance_image_error).into(assetImage);
    }

    private void borrow() {
        // Nothing can be borrowed until a search has found an asset.
        if (asset == null) {
            return;
        }
        // The id is captured before the request, so the follow-up query asks about the borrowed
        // asset even if asset changes in the meantime.
        final String assetId = asset.getAssetId();
        // The API takes a list, so a single borrow sends a one-element list.
        CloudApiClient.getInstance().borrowAssets(Collections.singletonList(assetId), (success, code, data) -> {
            if (success) {
                ToastUtils.show(this, R.string.assets_borrow_done);
                // Refreshes the panel, so the asset shows as lent, and the return list, which the
                // borrow may have changed.
                queryAsset(assetId);
                loadReturnList();
            } else {
                ErrorHandler.handle(code, data);
            }
        });
    }

    private void loadReturnList() {
        CloudApiClient.getInstance().getReturnList((success, code, data) -> {
            // Cleared before the result is checked, so a failed load shows the empty view instead
            // of old rows.
            returnAssets.clear();
            if (success && data != null) {
                returnAssets.addAll(data.getReturnAssets());
            } else {
                ErrorHandler.handle(code, data);
            }
            // Ticks are dropped on every reload, since the rows they referred to may be gone.
            chosenIds.clear();
            if (returnAssets.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showEmpty();
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        });
    }

    private void returnChosen() {
        // With nothing ticked, no request is sent and a toast asks the user to choose.
        if (chosenIds.isEmpty()) {
            ToastUtils.show(this, R.string.assets_return_none);
            return;
        }
        // The set is copied into a list for the request, in HashSet iteration order rather than
        // screen order.
        CloudApiClient.getInstance().returnAssets(new ArrayList<>(chosenIds), (success, code, data) -> {
            if (success) {
                ToastUtils.show(this, R.string.assets_return_done);
                loadReturnList();
                // The panel is queried again only when an asset is shown, since the returned asset
                // may be that one.
                if (asset != null) {
                    queryAsset(asset.getAssetId());
                }
            } else {
                ErrorHandler.handle(code, data);
            }
        });
    }

    private class ReturnAdapter extends RecyclerView.Adapter<ReturnHolder> {

        @NonNull
        @Override
        public ReturnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReturnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asset_return, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ReturnHolder holder, int position) {
            final ReturnAsset item = returnAssets.get(position);
            holder.nameText.setText(item.getAssetName());
            holder.infoText.setText(getString(R.string.assets_return_info, item.getAssetId(), item.getCheckOutTime()));
            // The old listener is removed before setChecked; otherwise restoring the tick on a
            // recycled row would run the previous row's listener and change chosenIds for the
            // wrong asset.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The tick is looked up by asset id in chosenIds, so it survives scrolling and
            // rebinding.
            holder.checkBox.setChecked(chosenIds.contains(item.getAssetId()));
            holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    chosenIds.add(item.getAssetId());
                } else {
                    chosenIds.remove(item.getAssetId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return returnAssets.size();
        }
    }

    private static class ReturnHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView nameText, infoText;

        ReturnHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_asset_return_check);
            nameText = itemView.findViewById(R.id.tv_asset_return_name);
            infoText = itemView.findViewById(R.id.tv_asset_return_info);
        }
    }
}
