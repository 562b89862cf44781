/*
 * Draws one trip's route on a Baidu map. onCreate initialises the map SDK before inflating the
 * layout, sets up the title and map, and then requests the trace for the intent's "TripId" on the
 * currently selected car. The reply's "trace" array is parsed with Gson into CarSingleRouteRecord
 * items and turned into a LatLng list. That list becomes start and end markers plus a polyline,
 * and the camera is framed on the two endpoints. A request dialog stays up until the route is
 * drawn, the list is empty, or the request or JSON parsing fails. The map view's resume, pause and
 * destroy calls follow the activity's lifecycle.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.reflect.TypeToken;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.CarMessageQueryTask;
import com.rendania.entitys.CarSingleRouteRecord;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.ListUtils;
import com.rendania.view.ZoomControlView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDricingTrackActivity extends BaseActivity implements View.OnClickListener{
    /** 标题栏 **/
    private TextView back, titleName;

    /** 百度地图对象 **/
    BaiduMap mBaiduMap;
    /**
     * Replaced each time showRequestDialog runs, and dismissed by the reply callbacks and
     * showSingleRoute.
     */
    private Dialog mDialog = null;
    /** 地图控件 **/
    MapView mMapView;
    /** 地图缩放控件 **/
    private ZoomControlView mZoomControlView;
    /** 自定义图标 **/
    BitmapDescriptor mCurrentMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d("行车轨迹","1");
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        Log.d("行车轨迹","2");
        // Inflated only after SDKInitializer has run, because the layout contains the MapView.
        this.setContentView(R.layout.car_driving_track);
        Log.d("行车轨迹","3");
        init();
        Log.d("行车轨迹","4");
        initLocation();
        Log.d("行车轨迹","5");
        // May be null if the caller did not supply it. It is passed to the query as is.
        String tripId = this.getIntent().getStringExtra("TripId");
        queryCarSingleRouteData(tripId);
        Log.d("行车轨迹","6");
    }
    /**
     * 查询单次行程的轨迹
     */
    private void queryCarSingleRouteData(String tripId){
        showRequestDialog();
        CarMessageQueryTask carMessageQueryTask=new CarMessageQueryTask();
        // Uses the hardware id of AppContext.mUserChoicedCar, so a car must already be chosen
        // before this screen opens.
        carMessageQueryTask.queryCarSingleRoute(AppContext.mUserChoicedCar.getVehicleHWId(), "1", tripId,"1", new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply's "trace" field holds the point array as a JSON string, which is
                    // parsed into typed records.
                    List<CarSingleRouteRecord> carSingleRouteRecords=BaseResponseHandler.parseList(new JSONObject(result).getString("trace"), new TypeToken<List<CarSingleRouteRecord>>(){});
                    for(int i = 0; i < carSingleRouteRecords.size() ; i ++){
                        CarSingleRouteRecord routeRecord = carSingleRouteRecords.get(i);
                        // Points keep the server's order. Records with both coordinates "0" get
                        // the fixed fallback point, and records with an empty lat or lon are
                        // skipped.
                        if(StringUtils.isEquals(routeRecord.getLat(), "0") && StringUtils.isEquals(routeRecord.getLon(), "0")){
                            // 无定位时使用默认坐标
                            LatLng latlng = new LatLng(Double.valueOf("22.588635"),Double.valueOf("113.865321"));
                            latlngList.add(latlng);
                        }else if(!StringUtils.isEmpty(routeRecord.getLat()) && !StringUtils.isEmpty(routeRecord.getLon())){
                            LatLng latlng = new LatLng(Double.valueOf(routeRecord.getLat()),Double.valueOf(routeRecord.getLon()));
                            latlngList.add(latlng);
                        }
                    }
                    showSingleRoute(latlngList);
                } catch (JSONException e) {
                    mDialog.dismiss();
                    e.printStackTrace();
                    // A body that is not valid JSON, or has no "trace", is reported with status 0
                    // and the raw result.
                    ErrorHintUtil.hintEnter(6, CarDricingTrackActivity.this, 0, result);
                }

            }

            @Override
            public void onFail(int statusCode, String data) {
                mDialog.dismiss();
                ErrorHintUtil.hintEnter(6, CarDricingTrackActivity.this, statusCode, data);
            }
        });

    }

    private void showRequestDialog() {
        // Closes any earlier dialog, so only one is showing and mDialog always points at the
        // visible one.
        if(mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, "正在获取路线...");
        mDialog.show();
    }

    private void showSingleRoute(List<LatLng> latlngList){
        // An empty trace draws nothing and only closes the dialog.
        if(ListUtils.isEmpty(latlngList)){
            mDialog.dismiss();
        }else{
            LatLng startLatLng = latlngList.get(0);
            // Start and end are the first and last points. A one-point trace puts both markers on
            // the same spot.
            LatLng endLatLng = latlngList.get(latlngList.size() -1);
            OverlayOptions optionStart = new MarkerOptions().position(startLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_mark));
            mBaiduMap.addOverlay(optionStart);
            OverlayOptions optionEnd = new MarkerOptions().position(endLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.end_mark));
            mBaiduMap.addOverlay(optionEnd);
            // 10 px wide. The ARGB colour 0xAAFF0000 is partly transparent red.
            OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(latlngList);
            mBaiduMap.addOverlay(ooPolyline);
            // The bounds come from the start and end points only, not from every point of the
            // polyline.
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngBounds(new LatLngBounds.Builder()
                            .include(startLatLng).include(endLatLng).build());
            mBaiduMap.setMapStatus(u);

            mDialog.dismiss();
        }
    }

    /**
     * Created in init and filled only by the trace reply.
     */
    private ArrayList<LatLng> latlngList;

    /**
     * 初始化界面
     */
    private void init() {
        latlngList = new ArrayList<LatLng>();
        back = (TextView) findViewById(R.id.TextView_title);
        titleName = (TextView) findViewById(R.id.TextView_title_center);

        titleName.setText(R.string.car_Driving_track);
        titleName.setVisibility(View.VISIBLE);

        back.setOnClickListener(this);
    }

    /**
     * 百度地图
     */
    private void initLocation() {
        mMapView = (MapView) findViewById(R.id.car_driving_track_bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.removeViewAt(1);
        mMapView.showScaleControl(true);
        mZoomControlView = (ZoomControlView) findViewById(R.id.sing_zoomControlView);
        // The custom zoom control drives this map view, which is why the built-in zoom buttons are
        // hidden below.
        mZoomControlView.setMapView(mMapView);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activity 恢复时同时恢复地图控件
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // activity 暂停时同时暂停地图控件
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // 销毁地图
        mMapView.onDestroy();
        // Cleared after onDestroy, so the destroyed map is not used again.
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title view serves as the back button.
            case R.id.TextView_title:
                finish();
                break;
        }

    }
}
