/*
 * Shows the car models of one car series and returns the model the user taps to the calling
 * screen. onCreate sets the layout and runs initViews. initViews reads the series name and ID from
 * the launching intent, shows a progress dialog and calls initData, which queues a GET request on
 * the shared Volley queue. A successful response is parsed into CarModelInfo items and attached to
 * the list through a new SortModelAdapter. Tapping a row finishes with RESULT_SUCCESS and the
 * model's name and ID; request errors, the back key and the title view finish with RESULT_FAILED.
 */
package com.rendania.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rendania.adapter.SortModelAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.jvdian.R;
import com.rendania.util.Constants;
import com.rendania.util.ParserTools;
import com.rendania.util.Toasttool;
import com.rendania.view.carCardSort.CarTypePinyinComparator;
import com.rendania.view.carCardSort.CharacterParser;
import com.rendania.view.carCardSort.SideBar;
import com.rendania.vo.CarModelInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarModelSelected extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "CarModelSelected================";
	private TextView titleName;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortModelAdapter adapter;
	/**
	 * 全局变量
	 * */
	private ProgressDialog selectorDialog;//网络请求对话框
	private TextView carSystemTitleView;//标题栏的车系TEXTVIEW
	String carSystemTitle;//车系名称
	String carSystemId;//车系ID
	private List<CarModelInfo> SourceDateList;//信息数据集合
	private CharacterParser characterParser;//获取拼音
	private CarTypePinyinComparator pinyinComparator;//获取拼音排序
	/**
	 * Empty result intent shared by onBackPressed and onClick; it carries no extras, so on those
	 * paths the caller gets only the RESULT_FAILED code.
	 */
	Intent intent = new Intent();
    /**
     * The value 0 is the same as the platform's Activity.RESULT_CANCELED, so a caller must compare
     * the result code with this constant, not with RESULT_OK.
     */
    public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILED = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//禁止掉默认标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to run before this call, because the platform rejects
		// feature requests once content is set. initViews then looks up its views in this layout.
		setContentView(R.layout.car_type_selected);
		initViews();
	}
	/**
	 * 初始化布局
	 */
	private void initViews() {
        //---------------设置标题------------------//
        titleName = (TextView) findViewById(R.id.TextView_title);
        titleName.setText(R.string.mh_car_type_selected);
        titleName.setOnClickListener(this);
        carSystemTitleView = (TextView)findViewById(R.id.tv_car_tpye_car_card);
        
        // This local intent hides the field of the same name. carSystemId must be read here before
        // initData runs, because initData puts it into the query string.
        Intent intent = getIntent();
		if (intent != null) {
			carSystemTitle = intent
					.getStringExtra("carSystem_title");
			carSystemId = intent.getStringExtra("carSystem_ID");
			Log.i(TAG, carSystemTitle +"132456");
			Log.i(TAG, carSystemId+"123456");
			// 设置标题文字
			carSystemTitleView.setText(carSystemTitle);
		}
		
        sortListView = (ListView) findViewById(R.id.car_tpye_country_lvcountry);
        // The last argument makes the dialog non-cancelable, so the back key does not close it.
        // Only the response or error listener in initData dismisses it.
        selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...", true,
          		  false);
        initData();
		//为ListView设置item的点击监听器
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	Intent intent = new Intent(CarModelSelected.this ,AddCar.class);
                // Rows exist only after a successful response has set the adapter, so adapter is
                // never null when a click arrives.
                String carTypename = ((CarModelInfo) adapter.getItem(position)).getcar_type_name();
                String CarModelID = ((CarModelInfo) adapter.getItem(position)).getId();
                //标识车型
                intent.putExtra("CarModeTitle", carTypename);
                intent.putExtra("CarModel_id", CarModelID);
                Log.i("CarModelSelected==================================", carTypename);
    			Log.i("CarModelSelected==================================", CarModelID);
                // The caller reads these two extras back from the result; finish then hands
                // control back to it.
                setResult(RESULT_SUCCESS, intent);
                finish();
            }
        });
        
	}

	private void initData() {
		
		// If carSystemId is null, string concatenation sends the literal text "styleId=null".
		final String CarModeURL = Constants.basemodelsURL + "?token="
				+ AppContext.mToken + "&styleId=" + carSystemId;
		Log.i(TAG, "查询车型 styleId=" + carSystemId);
		JsonObjectRequest req = new JsonObjectRequest(
				Request.Method.GET, CarModeURL, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i(TAG, response.toString());
						try {
							// Only errno 0 fills the list. Any other value dismisses the dialog
							// and leaves the list empty with the screen still open. A missing
							// "errno" or "data" key goes to the catch block, which dismisses the
							// dialog the same way.
							switch (response.getInt("errno")) {
							case 0:
								Log.i(TAG, "获取数据成功" + response.getInt("errno"));
								// 车型型号
								String carSystem = response.getString("data");
								Log.i(TAG, carSystem);
								// 初始化数据
								if (null == SourceDateList) {
									SourceDateList = new ArrayList<CarModelInfo>();
								}
								// 1.获得车型的列表数据
								SourceDateList = ParserTools
										.loadCarModelDate(carSystem);

								// 填充数据到ListView里面
								selectorDialog.dismiss();
								// The dialog is dismissed before the adapter is built. Each
								// successful response builds a new adapter, so the list shows only
								// the latest parsed data.
								adapter = new SortModelAdapter(
										CarModelSelected.this, SourceDateList);
								sortListView.setAdapter(adapter);
								break;
							default:
								selectorDialog.dismiss();
								Log.i(TAG, "获取数据失败" + response.getInt("errno"));
								break;
							}
						} catch (JSONException e) {
							selectorDialog.dismiss();
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Volley calls this when the timeout and the one retry in the policy below
						// have both failed, and also when parseNetworkResponse returns a
						// ParseError. The screen then closes with RESULT_FAILED, so the caller
						// receives no model.
						Log.e(TAG, volleyError.toString());
						selectorDialog.dismiss();
						Toasttool.showToast(CarModelSelected.this, "请求网络错误");
                        Intent intent = new Intent();
                        setResult(RESULT_FAILED, intent);
						finish();
					}

				}) {
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				try {
					// The body is decoded as UTF-8 whatever charset the headers name. Any failure,
					// including a body that is not a JSON object, becomes a ParseError and goes to
					// onErrorResponse rather than onResponse.
					JSONObject jsonObject = new JSONObject(new String(
							response.data, "UTF-8"));
					return Response.success(jsonObject,
							HttpHeaderParser.parseCacheHeaders(response));

				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (Exception je) {
					return Response.error(new ParseError(je));
				}
			}
		};
		// 设置标记
		req.setTag("abcGet");
		// The request times out after 5000 ms and is retried once with a backoff multiplier of
		// 1.0. If that also fails, onErrorResponse closes the screen.
		req.setRetryPolicy(new DefaultRetryPolicy(1000 * 5, 1, 1.0f));
		// 设置请求队列
		AppContext.getHttpQueues().add(req);
	}

	private List<CarModelInfo> filledData(String[] date) {
		List<CarModelInfo> mSortList = new ArrayList<CarModelInfo>();

		for (int i = 0; i < date.length; i++) {
			CarModelInfo CarTypeInfo = new CarModelInfo();
			CarTypeInfo.setcar_type_name(date[i]);
			// 汉字转换成拼音
			String sortString = characterParser.getSpelling(date[i])
					.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				CarTypeInfo.setSortLetters(sortString.toUpperCase());
			} else {
				CarTypeInfo.setSortLetters("#");
			}

			mSortList.add(CarTypeInfo);
		}
		return mSortList;

	}

	@Override
    public void onBackPressed() 
    {
		// The back key returns the same code as a network error, with no extras.
		setResult(RESULT_FAILED, intent);
        finish();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView_title:
			setResult(RESULT_FAILED, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling by tag stops the listeners of a request still in flight from running against
		// the destroyed activity. The tag must match the one set in initData.
		AppContext.getHttpQueues().cancelAll("abcGet");
	}

}
