/*
 * Work bench screen that lists feature entries in four titled sections and opens the matching
 * screen when one is tapped. On view creation it clears the background dim when hosted by
 * ParkMainActivity, sets up a vertical list backed by HomeSectionAdapter with itself as the click
 * listener, and fills it with the sections built by the create methods. Each entry carries an
 * integer type code, and onItemClick switches on that code to start an activity or a fragment
 * through PlaceHolderActivity. The codes used while building sections and the cases in the switch
 * are kept matching by hand.
 */
package com.belvilor.smartpark.feature.main.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.attendance.ui.AttendanceStatisticsFragment;
import com.belvilor.smartpark.attendance.ui.MyAttendanceFragment;
import com.belvilor.smartpark.browse.BrowseFragment;
import com.belvilor.smartpark.ui.main.ParkMainActivity;
import com.belvilor.smartpark.ui.module.alarms.AlarmListActivity;
import com.belvilor.smartpark.ui.module.assets.MyAssetsActivity;
import com.belvilor.smartpark.ui.module.chat.ChatListActivity;
import com.belvilor.smartpark.ui.module.chat.GroupListActivity;
import com.belvilor.smartpark.ui.module.intercom.AddressBookActivity;
import com.belvilor.smartpark.ui.module.map.DigitalMapActivity;
import com.belvilor.smartpark.ui.module.notice.NoticeActivity;
import com.belvilor.smartpark.ui.module.patrol.PatrolListActivity;
import com.belvilor.smartpark.ui.module.record.RecordBrowseFragment;
import com.belvilor.smartpark.ui.module.report.AlarmReportActivity;
import com.belvilor.smartpark.ui.module.sos.SosActivity;

import sdk.cloud.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台页面
 */
public class HomeWorkFragment extends LoadableFragment implements HomeItemAdapter.OnItemClickListener
{

    private RecyclerView       recyclerView;

    /**
     * Set in onIntentReceived and used to build the adapter and every intent, so onIntentReceived
     * must run before onViewCreated and before any tap.
     */
    private Context     context;

    private HomeSectionAdapter sectionAdapter;

    @Override
    protected void onIntentReceived(Intent data)
    {
        super.onIntentReceived(data);

        context = getActivity();
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);

        FragmentActivity activity = getActivity();
        // Only the main activity offers setBackgroundDimmed, hence the type check; other hosts are
        // left as they are.
        if (activity instanceof ParkMainActivity) {
            ((ParkMainActivity) activity).setBackgroundDimmed(false);
        }

        // populateSections hands its list to sectionAdapter, so the adapter has to be created
        // first.
        initRecycler(view);
        populateSections();
    }

    @Override
    public void onItemClick(HomeItem item)
    {
        // A null item is ignored without logging.
        if (null != item)
        {
            Logger.log(new String[] {"onItemClick", " name : " + item.getTitle()});
            // 根据不同类型进入各模块
            switch (item.getType())
            {
                // Every type code added by the create methods (1 to 12, 14, 15 and 16) has a case
                // here; a code without a case reaches default and the tap does nothing.
                case 1:
                {
                    //  报警处理
                    Intent intent = new Intent(context, AlarmListActivity.class);
                    startActivity(intent);
                    break;
                }
                case 3:
                {
                    //  日常巡检
                    Intent intent = new Intent(context, PatrolListActivity.class);
                    startActivity(intent);
                    break;
                }
                case 4:
                {
                    // SOS
                    Intent intent = new Intent(context, SosActivity.class);
                    startActivity(intent);
                    break;
                }
                case 5:
                {
                    //预览
                    PlaceHolderActivity.startFragment(BrowseFragment.class);

                    break;
                }
                case 6:
                {
                    //录像回放
                    PlaceHolderActivity.startFragment(RecordBrowseFragment.class);

                    break;
                }
                case 2:
                {
                    //报表
                    Intent intent = new Intent(context, AlarmReportActivity.class);
                    startActivity(intent);
                    break;
                }
                case 8:
                {
                    // 群组对讲
                    Intent intent = new Intent(context, GroupListActivity.class);
                    startActivity(intent);

                    break;
                }
                case 9:
                {
                    //个人对讲
                    Intent intent = new Intent(context, AddressBookActivity.class);
                    // Types 7 and 9 open the same AddressBookActivity and differ only in the code
                    // passed in the "TYPE" extra.
                    intent.putExtra("TYPE", 9);
                    startActivity(intent);

                    break;
                }
                case 11:
                    //我的考勤
                    PlaceHolderActivity.startFragment(MyAttendanceFragment.class);

                    break;
                case 12:
                    //考勤统计
                    PlaceHolderActivity.startFragment(AttendanceStatisticsFragment.class);
                    break;
                // Unbraced cases share the switch block's scope, so their intents take distinct
                // names; naming one intent would clash with the declarations in the braced cases
                // that follow.
                case 15:
                    //公告
                    Intent intent0 = new Intent(context, NoticeActivity.class);
                    startActivity(intent0);
                    break;
                case 16:
                    //我的资产
                    Intent intent1 = new Intent(context, MyAssetsActivity.class);
                    startActivity(intent1);
                    break;

                case 14:
                    // 数字地图
                    Intent intent2 = new Intent(context, DigitalMapActivity.class);
                    startActivity(intent2);

                    break;
                case 7:
                {
                    //对讲
                    Intent intent = new Intent(context, AddressBookActivity.class);
                    intent.putExtra("TYPE", 7);
                    startActivity(intent);
                    break;
                }
                case 10:
                {
                    // 聊天列表
                    Intent intent = new Intent(context, ChatListActivity.class);
                    startActivity(intent);

                    break;
                }
                default:
                    break;
            }
        }

    }

    @Override
    public int getTitleRes()
    {
        return R.string.home_page_work_bench_title;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_home_work;
    }

    /**
     * Uses context, so this must run after onIntentReceived; the section adapter receives this
     * fragment as the item click listener and passes it to each inner grid.
     */
    private void initRecycler(View view)
    {
        recyclerView = view.findViewById(R.id.rv_home_page_recycler);
        sectionAdapter = new HomeSectionAdapter(context, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(sectionAdapter);
    }

    private void populateSections()
    {
        // Sections appear in the order they are added: alarm, inspection, talk, then attendance.
        List<HomeSection> sections = new ArrayList<>();
        sections.add(createAlarmSection());
        sections.add(createInspectionSection());
        sections.add(createTalkSection());
        sections.add(createAttendanceSection());
        sectionAdapter.setItems(sections);
    }

    private HomeSection createAlarmSection()
    {
        HomeSection section = new HomeSection();
        section.setTitle(getString(R.string.home_work_bench_alarm_manage));
        // Entries keep insertion order in the four-column inner grid, so this section shows browse
        // (5), record (6) and alarm handling (1) on one row.
        section.addEntry(5,
                getString(R.string.home_work_bench_browse),
                R.drawable.home_work_bench_browse);
        section.addEntry(6,
                getString(R.string.home_work_bench_record),
                R.drawable.home_work_bench_record);
        section.addEntry(1,
                getString(R.string.home_work_bench_alarm_handle),
                R.drawable.img_home_page_alarm);
        return section;
    }

    private HomeSection createInspectionSection()
    {
        HomeSection section = new HomeSection();
        section.setTitle(getString(R.string.home_work_bench_inspection_manage));
        // Four entries fill exactly one grid row; each code here needs a matching case in
        // onItemClick.
        section.addEntry(3,
                getString(R.string.home_work_bench_daily_patrol),
                R.drawable.img_home_page_patrol);
        section.addEntry(2,
                getString(R.string.home_work_bench_alarm_report),
                R.drawable.img_home_page_report);
        section.addEntry(14,
                getString(R.string.home_work_bench_digital_map),
                R.drawable.img_home_page_map);
        section.addEntry(4,
                getString(R.string.home_work_bench_sos),
                R.drawable.home_work_bench_sos);
        return section;
    }

    private HomeSection createTalkSection()
    {
        HomeSection section = new HomeSection();
        section.setTitle(getString(R.string.home_work_bench_talk_manage));
        // Codes 7 and 9 both lead to the address book; onItemClick tells them apart only by the
        // TYPE extra it sets.
        section.addEntry(7,
                getString(R.string.home_work_bench_video_talk),
                R.drawable.img_home_page_video_talk);
        section.addEntry(8,
                getString(R.string.home_work_bench_group_voice),
                R.drawable.img_home_page_group_voice);
        section.addEntry(9,
                getString(R.string.home_work_bench_single_voice),
                R.drawable.img_home_page_single_voice);
        section.addEntry(10,
                getString(R.string.home_work_bench_group_chat),
                R.drawable.img_home_page_group_chat);

        return section;
    }

    private HomeSection createAttendanceSection()
    {
        HomeSection section = new HomeSection();
        section.setTitle(getString(R.string.home_work_bench_attendance_manage));
        // 11 is my attendance, 12 is attendance statistics, 15 is notices, 16 is my assets.
        section.addEntry(11,
                getString(R.string.home_work_bench_my_attendance),
                R.drawable.img_home_page_my_attendance);
        section.addEntry(12,
                getString(R.string.home_work_bench_attendance_statistics),
                R.drawable.img_home_page_attendance_count);
        section.addEntry(15,
                getString(R.string.home_work_bench_notice),
                R.drawable.img_home_page_notice);
        // This entry takes the assets screen's own title string rather than a work bench string,
        // unlike the other entries.
        section.addEntry(16,
                getString(R.string.assets_title),
                R.drawable.img_home_page_assets);
        return section;
    }
}
