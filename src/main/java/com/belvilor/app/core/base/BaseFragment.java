package com.belvilor.app.core.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.view.dialog.DialogActionListener;

import app.net.error.ErrorDispatcher;

/**
 * Base of the older framework's fragments: inflates the layout the subclass names and hands it to
 * initViews, reads the host's intent, and calls onContentShown (and so onVisible) when the page is
 * resumed while visible or brought to the front by its host (onShow). Progress, dialogs and
 * errors go through the host activity and {@link ErrorDispatcher}.
 */
public class BaseFragment extends Fragment {

    /** Page of the list the fragment shows; 0 after a full reload. */
    protected int pageIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutRes = getLayoutRes();
        if (layoutRes == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutRes, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handleIntent(getActivity().getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onContentShown();
        }
    }

    /** Called by the host when it brings this page to the front. */
    public void onShow() {
        if (isResumed()) {
            onContentShown();
        }
    }

    /** The layout to inflate; 0 for none. */
    protected int getLayoutRes() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    /** Finds the views of the inflated layout. */
    protected void initViews(View view) {
        initView(view);
    }

    protected void initView(View view) {
    }

    /** The page's content is on screen. */
    protected void onContentShown() {
        onVisible();
    }

    protected void onVisible() {
    }

    /** Reads the host activity's intent, after the views exist. */
    protected void handleIntent(Intent intent) {
    }

    /** Loads the page's data. */
    protected void loadData() {
    }

    /** Forgets the loaded state before a full reload. */
    protected void clearState() {
    }

    /** Shows the given model in the views. */
    protected void bindPresenter(Object presenter) {
    }

    /** The title the host shows for this page. */
    public CharSequence getTitle() {
        return "";
    }

    /** The host's right-hand buttons for this page: text or icon resource id to click listener. */
    public SparseArray<View.OnClickListener> getButtons() {
        return new SparseArray<>();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /** The host, when it is a toolbar activity; else null. */
    public ToolbarActions getToolbarActions() {
        Activity activity = getActivity();
        return activity instanceof ToolbarActions ? (ToolbarActions) activity : null;
    }

    private BaseActivity getHostActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /** Shows the host's loading dialog with the message. */
    public void showProgress(int messageId) {
        BaseActivity host = getHostActivity();
        if (host != null) {
            host.showLoadingById(messageId);
        }
    }

    public void hideProgress() {
        BaseActivity host = getHostActivity();
        if (host != null) {
            host.dismissLoading();
        }
    }

    /** Asks the user to confirm the message; the answer goes to the listener. */
    public void showConfirmDialog(int message, DialogActionListener listener) {
        BaseActivity host = getHostActivity();
        if (host != null) {
            host.showDialog(message, listener);
        }
    }

    /** Tells the user about a failed request's code. */
    public void handleError(int errorCode) {
        ErrorDispatcher.getInstance().handleError(errorCode);
    }
}
