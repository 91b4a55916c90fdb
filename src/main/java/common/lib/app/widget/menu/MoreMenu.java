package common.lib.app.widget.menu;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.belvilor.smartpark.R;

/**
 * The toolbar's "more" button: a click opens a menu of the actions given to setup (comment, more,
 * share; a null listener leaves its entry out) and runs the one picked.
 */
public class MoreMenu implements View.OnClickListener {

    private View.OnClickListener commentListener;

    private View.OnClickListener moreListener;

    private View.OnClickListener shareListener;

    public void setup(View.OnClickListener comment, View.OnClickListener more, View.OnClickListener share) {
        commentListener = comment;
        moreListener = more;
        shareListener = share;
    }

    @Override
    public void onClick(final View anchor) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        final View.OnClickListener[] listeners = {commentListener, moreListener, shareListener};
        int[] titles = {R.string.more_menu_comment, R.string.more_menu_more, R.string.more_menu_share};
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] != null) {
                popup.getMenu().add(0, i, i, titles[i]);
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listeners[item.getItemId()].onClick(anchor);
                return true;
            }
        });
        popup.show();
    }
}
