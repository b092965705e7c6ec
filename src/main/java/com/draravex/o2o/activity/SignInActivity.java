/*
 * Shows a month calendar of the member's check-in days and a count of check-ins for the month
 * shown. On create it gives an empty date list to the calendar view and asks MemberCheckinApi for
 * the current month. Each reply refills that same list and passes it back to the calendar and the
 * count label. The left and right arrows move currentYear/currentMonth one month at a time and
 * request that month, keyed as the year followed by a two-digit month. Forward steps stop at the
 * present month.
 */
package com.draravex.o2o.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draravex.o2o.net.api.Callback;
import com.draravex.o2o.net.api.MemberCheckinApi;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.utils.DateUtils2;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.widget.CalendarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 签到提醒页面
 */
public class SignInActivity extends BasePostActivity {
    @ViewInject(R.id.tv_date)
    private TextView dateView;

    @ViewInject(R.id.tv_sign_count)
    private TextView signCountView;

    @ViewInject(R.id.calender_sign_in)
    private CalendarView calendarView;

    @ViewInject(R.id.tv_title)
    public TextView titleView;

    @ViewInject(R.id.txt_current_date)
    private TextView currentDateView;


    /**
     * Shared list that the calendar view receives; parseQuery clears and refills this one instance
     * on every reply.
     */
    private List<Date> signedDates;//签到日期列表
    private LayoutInflater inflater3;
    private boolean loading = false;
    private boolean navigable = true;
    /**
     * Set once when the activity is built. currentYear and currentMonth read from it, so it must
     * stay declared above them, and the forward limit in onViewClick compares against it.
     */
    Calendar calendar = Calendar.getInstance();

    int currentYear = calendar.get(Calendar.YEAR);
    /**
     * Kept 1-based (1 to 12), unlike Calendar.MONTH, which is 0-based.
     */
    int currentMonth = calendar.get(Calendar.MONTH) + 1;
    private final String tag4 = getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.inflater3 = LayoutInflater.from(this);
        View view = inflater3.inflate(R.layout.activity_sign_in, null);
        setContentView(view);
        // Injection must follow setContentView so the annotated fields resolve against the
        // inflated layout; titleView is used on the next line.
        ViewUtils.inject(this);
        titleView.setText(R.string.sign_in_record);

        initCalendar();
    }


    /**
     * 初始化日历
     */
    void initCalendar() {

        Date date = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);

        // Starts empty, so the count label shows 0 until the first reply arrives.
        signedDates = new ArrayList<Date>();

        calendarView.setSignedDates(signedDates);// 设置签到提醒日期
        // 当前签到日期
        dateView.setText(calendarView.getDate());

        // 当前签到统计
        signCountView.setText("" + signedDates.size());


        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        currentDateView.setText(year + "年" + month + "月");
        loadCurrentMonth();
    }

    private void parseQuery(String s) {
        MemberCheckinApi.getMemberCheckin(this,s,new Callback<Result>() {
            @Override
            public void onResult(Result result) {
                // A null result empties the list, so the calendar and the count fall back to no
                // check-ins.
                if (result != null) {
                        List<String> dates = FastJsonUtils.parseArray(result.getData(), String.class);
                        signedDates.clear();
                        for (int i = 0; i < dates.size(); i++) {
                            String dateString = dates.get(i).toString();
                            Date d = DateUtils2.parseDate(dateString, "yyyyMMdd");
                            // An entry that does not parse as yyyyMMdd empties the dates gathered
                            // so far; entries after it are still added.
                            if (d != null) {
                                signedDates.add(d);
                            } else {
                                signedDates.clear();
                            }
                    }
                } else {
                    signedDates.clear();
                }
                // Sets the list again and recounts after every reply, so the view and the label
                // match the list.
                calendarView.setSignedDates(signedDates);// 设置签到提醒日期
                signCountView.setText("" + signedDates.size());
            }
        });



    }
    @OnClick({R.id.bt_back,R.id.tv_date,R.id.img_left, R.id.img_right,R.id.calender_sign_in,R.id.txt_current_date})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_date:
                // Puts the calendar's date in the month label and reloads today's month;
                // currentYear and currentMonth are left as they were.
                currentDateView.setText(calendarView.getDate());
                loadCurrentMonth();

                break;
            case R.id.img_left://上一月
                if (!navigable) {
                    return;
                }
                currentMonth = currentMonth - 1;
                // Stepping back from January wraps to December of the year before.
                if (currentMonth < 1) {
                    currentMonth = 12;
                    currentYear = currentYear - 1;
                }

                currentDateView.setText(currentYear + "年" + currentMonth
                        + "月");
                String s1 = String.valueOf(currentYear);
                // Zero-pads the month so the key is always six digits: month 7 gives the year
                // followed by 07, while 11 stays 11.
                if (currentMonth <10){
                    s1+="0" + currentMonth;
                }else {
                    s1+=currentMonth;
                }
                parseQuery(s1);

                break;
            case R.id.img_right://下一月
                if (!navigable) {
                    return;
                }

                // currentMonth is 1-based and Calendar.MONTH is 0-based, so this stops the step
                // once the shown month is this month or later, in this year or later. For example,
                // if the calendar is in March and March of this year is shown, 3 > 2 stops the
                // step. If February is shown, 2 > 2 is false and it moves to March. If December of
                // last year is shown, the year test fails and it moves on.
                if (currentYear > calendar.get(Calendar.YEAR) - 1 && currentMonth > calendar.get(Calendar.MONTH))
                    break;
                else {

                    currentMonth = currentMonth + 1;
                    // Stepping past December wraps to January of the next year.
                    if (currentMonth > 12) {
                        currentMonth = 1;
                        currentYear = currentYear + 1;
                    }
                    currentDateView.setText(currentYear + "年" + currentMonth
                            + "月");
                    String s = String.valueOf(currentYear);
                    if (currentMonth <10){
                        s+="0" + currentMonth;
                    }else {
                        s+=currentMonth;
                    }
                    parseQuery(s);

                }

                break;
            default:
                break;
        }
    }

    /**
     * Reads today's month afresh, not currentYear/currentMonth, so it always fetches the present
     * month whatever the arrows last showed.
     */
    void loadCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String s = String.valueOf(year);
        if (month <10){
            s+="0" + month;
        }else {
            s+=month;
        }
        parseQuery(s);
    }


}
