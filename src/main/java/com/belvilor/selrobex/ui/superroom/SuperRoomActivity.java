/*
 * Joins a group talk room on create, using the room id from the intent, and enables the talk
 * button once the SDK reports the join. Each click toggles the microphone: it lays the mic down
 * while speaking and picks it up otherwise. Only the success callback flips the speaking flag and
 * the labels. A failure of the join or of either mic call shows the SDK's message in the state
 * line. On destroy the room is left if it was joined, and a join answered after destroy leaves at
 * once, so a closed screen does not keep the room.
 */
package com.belvilor.selrobex.ui.superroom;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.selrobex.starrtcsdk.api.XHClient;
import com.selrobex.starrtcsdk.apiInterface.IXHResultCallback;

/**
 * 群组对讲房间：进入房间，抢麦发言、放麦，退出时离开房间
 */
public class SuperRoomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extras read in onCreate: the title, the creator shown in its own line, and the id of
     * the room to join.
     */
    public static final String EXTRA_ROOM_NAME = "ROOM_NAME";
    public static final String EXTRA_CREATOR = "CREATOR";
    public static final String EXTRA_ROOM_ID = "ROOM_ID";

    private TextView stateText;

    private Button talkButton;

    /**
     * Set only by a successful join; onDestroy leaves the room only while this is true.
     */
    private boolean joined;

    /**
     * Changed only through showSpeaking after the SDK confirms a mic call, so it follows the SDK's
     * answer rather than the click.
     */
    private boolean speaking;

    /**
     * Set first in onDestroy so a join callback that arrives later knows the screen is gone.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_room);

        setTitleText(getIntent().getStringExtra(EXTRA_ROOM_NAME));
        ((TextView) findViewById(R.id.tv_super_room_creator)).setText(
                getString(R.string.super_room_creator, getIntent().getStringExtra(EXTRA_CREATOR)));
        stateText = findViewById(R.id.tv_super_room_state);
        talkButton = findViewById(R.id.btn_super_room_talk);
        talkButton.setOnClickListener(this);

        XHClient.getInstance().getSuperRoomManager().joinSuperRoom(getIntent().getStringExtra(EXTRA_ROOM_ID),
                new RoomCallback() {
                    @Override
                    public void success(Object data) {
                        // The join can succeed after the activity is destroyed; joined was still
                        // false then, so onDestroy did not leave and the room is left here
                        // instead.
                        if (destroyed) {
                            XHClient.getInstance().getSuperRoomManager().leaveSuperRoom(null);
                            return;
                        }
                        joined = true;
                        talkButton.setEnabled(true);
                        stateText.setText(R.string.super_room_joined);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_super_room_talk) {
            return;
        }
        // The decision uses the last confirmed state, and the button label and state text change
        // only in the success callback.
        if (speaking) {
            XHClient.getInstance().getSuperRoomManager().layDownMic(new RoomCallback() {
                @Override
                public void success(Object data) {
                    showSpeaking(false);
                }
            });
        } else {
            XHClient.getInstance().getSuperRoomManager().pickUpMic(new RoomCallback() {
                @Override
                public void success(Object data) {
                    showSpeaking(true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (joined) {
            XHClient.getInstance().getSuperRoomManager().leaveSuperRoom(null);
            joined = false;
        }
        super.onDestroy();
    }

    private void showSpeaking(boolean speaking) {
        this.speaking = speaking;
        talkButton.setText(speaking ? R.string.super_room_stop_talk : R.string.super_room_talk);
        stateText.setText(speaking ? R.string.super_room_speaking : R.string.super_room_joined);
    }

    /** A room call whose failure is shown in the state line. */
    private abstract class RoomCallback implements IXHResultCallback {

        /**
         * Shared failure handling for the join and both mic calls: the SDK message is put into the
         * super_room_failed format and shown in the state line.
         */
        @Override
        public void failed(String errMsg) {
            stateText.setText(getString(R.string.super_room_failed, errMsg));
        }
    }
}
