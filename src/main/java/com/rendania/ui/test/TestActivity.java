/*
 * Shows a route-query screen: two time fields, a query button and a list of car routes. onCreate
 * builds the views, writes preset times into the fields and fills the list with five default
 * routes. The button sends the displayed times to queryCarRoutes, and tapping a list row requests
 * one route with fixed arguments. Both requests show the response body in a toast on success and
 * on failure. The list and its adapter share one ArrayList, so adding to it and notifying the
 * adapter is how rows appear.
 */
package com.rendania.ui.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.AppContext;
import com.rendania.engine.http.task.CarMessageQueryTask;
import com.rendania.entitys.CarRoute;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Toasttool;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity {
    private ViewGroup screenQuery;
    private TextView routeStartTime;
    private TextView routeEndTime;
    private ViewGroup startTimeLayout;
    private ViewGroup endTimeLayout;
    private Button startQuerybtn;
    private ListView listView;
    /**
     * This is the same list instance the adapter reads, so it must be changed in place, never
     * replaced.
     */
    private List<CarRoute> routeList;
    private BaseAbsListAdapter adapter;

    /**
     * Set to 0 by a tap on the start-time area and to 1 by a tap on the end-time area.
     */
    private int clickType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if content is
        // already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.test_activity);

        // Views are looked up here, so fillData and getData would hit null fields if they ran
        // first.
        init();
        fillData("2015-8-19 18:30:45", "2015-8-19 18:30:45");
        getData();
    }

    private void init() {
        // The time views and button are looked up inside the query panel rather than the whole
        // window.
        screenQuery = (ViewGroup)findViewById(R.id.screen_query);
        routeStartTime = (TextView)screenQuery.findViewById(R.id.route_start_time);
        routeEndTime = (TextView)screenQuery.findViewById(R.id.route_end_time);
        startTimeLayout = (ViewGroup)screenQuery.findViewById(R.id.start_time);
        endTimeLayout = (ViewGroup)screenQuery.findViewById(R.id.end_time);
        startQuerybtn = (Button)screenQuery.findViewById(R.id.start_query_btn);

        setClickListener();
        initList();
    }

    /**
     * Passes routeList itself to the adapter, so later additions show once notifyDataSetChanged is
     * called.
     */
    private void initList() {
        listView = (ListView)findViewById(R.id.car_route_list);
        routeList = new ArrayList<>();
        adapter = getAdapter(routeList);
        listView.setAdapter(adapter);
    }
    private void fillData(String startTime, String endTime) {
        routeStartTime.setText(startTime);
        routeEndTime.setText(endTime);
    }

    class Holder {
        public void findView() {

        }
    }

    /**
     * Rows are recycled. A new view is inflated only when convertView is null, and the Holder is
     * stored as its tag so a reused view returns the same holder.
     */
    private BaseAbsListAdapter getAdapter(final List<CarRoute> routeList) {
        return new BaseAbsListAdapter(TestActivity.this, routeList) {
            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                Holder holder;
                if (convertView == null) {
                    holder = new Holder();
                    convertView = LayoutInflater.from(TestActivity.this).inflate(R.layout.route_record_list_adapter, null);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                return convertView;
            }
        };
    }

    /**
     * Adds five default-constructed CarRoute objects. The list therefore shows five rows of the
     * route_record_list_adapter layout.
     */
    private void getData() {

        routeList.add(new CarRoute());
        routeList.add(new CarRoute());
        routeList.add(new CarRoute());
        routeList.add(new CarRoute());
        routeList.add(new CarRoute());
        // Without this call the ListView keeps showing its earlier, empty row count.
        adapter.notifyDataSetChanged();
    }

    /**
     * Each handler below runs on the UI thread. The time-area handlers only record the tapped side
     * and toast its number.
     */
    private void setClickListener() {
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType = 0;
                Toasttool.showToast(AppContext.context, clickType+"");
            }
        });

        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType = 1;
                Toasttool.showToast(AppContext.context, clickType+"");
            }
        });
        // The query reads the current text of the time views, so whatever fillData or later edits
        // placed there is sent.
        startQuerybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCarRoutesListData();
            }
        });
        // The tapped position is not used: every row requests the same single route.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getCarSingleRouteData();
            }
        });
    }

    /**
     * Sends both time strings exactly as displayed, then "1" and the selected car's hardware id.
     * The response body, raw, becomes the toast text on both paths.
     */
    private void getCarRoutesListData() {
        new CarMessageQueryTask().queryCarRoutes(routeStartTime.getText().toString(), routeEndTime.getText().toString(), "1",
                AppContext.mUserChoicedCar.getVehicleHWId(), new HttpBackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Toasttool.showToast(AppContext.context, data);
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        Toasttool.showToast(AppContext.context, data);
                    }
                }
        );
    }

    /**
     * Fixed arguments "1", "380" and "0" follow the vehicle id, so the result does not depend on
     * which row was tapped.
     */
    private void getCarSingleRouteData() {
        new CarMessageQueryTask().queryCarSingleRoute(AppContext.mUserChoicedCar.getVehicleHWId(),
                "1", "380", "0", new HttpBackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Toasttool.showToast(AppContext.context, data);
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        Toasttool.showToast(AppContext.context, data);
                    }
                }
        );
    }
}
