/*
 * Shows a searchable, letter-indexed list of car brands fetched from the server and returns the
 * chosen one to the caller. onCreate finds the views, shows a loading dialog the user cannot
 * cancel, and starts a Volley GET tagged "abcGet". When the reply has errno 0, its data is parsed
 * into CarCardInfo items, sorted with PinyinComparator and bound to a SortCarCardAdapter. The side
 * bar and the filter box both work through that adapter and do nothing until it exists. Tapping a
 * row returns its id, name and icon URL with RESULT_SUCCESS. The back key, the title, or a network
 * error return RESULT_FAILED. The request is cancelled by its tag in onDestroy.
 */
package com.rendania.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.rendania.adapter.SortCarCardAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.jvdian.R;
import com.rendania.util.Constants;
import com.rendania.util.ParserTools;
import com.rendania.util.Toasttool;
import com.rendania.view.carCardSort.CharacterParser;
import com.rendania.view.carCardSort.ClearEditText;
import com.rendania.view.carCardSort.PinyinComparator;
import com.rendania.view.carCardSort.SideBar;
import com.rendania.vo.CarCardInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarCardSelected extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "CarCardSelected================";
    private SortCarCardAdapter adapter = null;
    private ClearEditText mClearEditText;
    private TextView titleName;
    private ProgressDialog selectorDialog;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * The full parsed list. It stays null until an errno 0 reply arrives, and every filtered list
     * is built from it.
     */
    private List<CarCardInfo> SourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;

    /** 车牌选择成功 **/
    public final static int RESULT_SUCCESS = 0;
    /** 车牌选择失败 **/
    public final static int RESULT_FAILED = 1;
    /**
     * Static, so the value outlives this activity. This class only ever sets it to 1, on a row
     * tap.
     */
    public static int IN_SIGN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView. Here that is done after
        // super.onCreate.
        this.setContentView(R.layout.car_card_selected);
        // Must run before initViews, which uses the side bar, list and filter box that init looks
        // up.
        init();
        initViews();
    }
    /**
     * 初始化数据源
     */
    private void initData() {
        // 使用volley获取车牌列表数据

        String url = Constants.baseBrandsURL+"?token="+AppContext.mToken;
        // Logs the base URL only, without the token query.
        Log.i(TAG, "查询车牌" + Constants.baseBrandsURL);
        // GET with no body. Volley delivers both listeners on the main thread, so they can touch
        // views directly.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i(TAG, jsonObject.toString());
                try {
                    // Only errno 0 fills the list. Any other value just closes the dialog, leaving
                    // the screen open with an empty list and no adapter.
                    switch (jsonObject.getInt("errno")){
                        case 0:
                            Log.i(TAG,"获取数据成功"+jsonObject.getInt("errno"));

                            String carcards = jsonObject.getString("data");
                            Log.i(TAG,carcards);
                            // 将JSON解析成车牌列表
                            SourceDateList = ParserTools.getCarCards(carcards);
                            //让loading框消失

                            selectorDialog.dismiss();

                            // 根据a-z进行排序源数据
                            Collections.sort(SourceDateList, pinyinComparator);

                            // Once the adapter is set, the side bar and filter box start working.
                            adapter = new SortCarCardAdapter(CarCardSelected.this, SourceDateList);
                            sortListView.setAdapter(adapter);

                            break;
                        default:
                            selectorDialog.dismiss();
                            Log.i(TAG,"获取数据失败"+jsonObject.getInt("errno"));
                            break;
                    }
                } catch (JSONException e) {
                    // A reply with a missing errno or data field ends here: the dialog closes and
                    // the list stays empty.
                    selectorDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport errors, timeouts and ParseError from parseNetworkResponse all arrive
                // here and close the screen with RESULT_FAILED.
                Log.e(TAG, volleyError.toString());
                selectorDialog.dismiss();
                Toasttool.showToast(CarCardSelected.this, "请求网络错误");
                Intent intent2 = new Intent();
                setResult(RESULT_FAILED, intent2);
                finish();
            }
        }) {
            /**
             * 解析服务器返回的数据，此处是UTF-8编码的字符集，
             */
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body as UTF-8 whatever charset the headers declare. Any decoding or
                // JSON failure becomes a ParseError, which Volley routes to the error listener.
                try {
                    JSONObject jsonObject = new JSONObject(new String(response.data,
                            "UTF-8"));
                    return Response.success(jsonObject,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        // The tag must match the one cancelled in onDestroy. Retry policy: the first try times out
        // after 5000 ms, and one retry gets 5000 + 5000 × 1.0 = 10000 ms, so about 15 s before the
        // error listener runs.
        req.setTag("abcGet");
        //设置超时时间
        req.setRetryPolicy(new DefaultRetryPolicy(5000,//超时5s
                1,//重试1次
                1.0F));
        // add表示把请求对象放入请求队列里
        AppContext.getHttpQueues().add(req);

    }

    private void init() {
        // Shared singleton used by filterData to get each name's getSpelling form.
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);


    }

    private void initViews() {
        titleName = (TextView) findViewById(R.id.TextView_title);
        titleName.setText(R.string.mh_car_card_selected);
        titleName.setOnClickListener(this);
        // 设置右侧触摸监听
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 数据尚未加载
                if (adapter == null) {
                    return;
                }
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Shown before initData so every reply path has a dialog to dismiss. The final false makes
        // it non-cancelable, so the user waits up to the roughly 15 s retry window.
        selectorDialog = ProgressDialog.show(CarCardSelected.this, null, "正在加载，请稍候...", true, false);

        initData();


        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CarCardSelected.this, AddCar.class);
                // Reads from the adapter, so the position refers to the list as currently
                // filtered, not to SourceDateList.
                String carCardTitle = ((CarCardInfo)adapter.getItem(i)).getCar_card_name();
                String carCardIcon_url = ((CarCardInfo)adapter.getItem(i)).getCar_card_icon_url();
                String carCardId = ((CarCardInfo) adapter.getItem(i)).getId();
                Log.i(TAG, carCardTitle);
                Log.i(TAG, carCardIcon_url);
                Log.i(TAG, carCardId);
                intent.putExtra("carCard_ID", carCardId);
                intent.putExtra("carCardTitle_title", carCardTitle);
                intent.putExtra("carCardIcon_url", carCardIcon_url);
                CarCardSelected.this.setResult(RESULT_SUCCESS, intent);

                // Set just before finishing, together with the RESULT_SUCCESS result.
                IN_SIGN = 1;
                CarCardSelected.this.finish();
            }
        });

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // 数据尚未加载
        if (adapter == null) {
            return;
        }
        // Empty text reuses SourceDateList itself, so the sort below reorders the source list in
        // place.
        List<CarCardInfo> filterDateList = new ArrayList<CarCardInfo>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (CarCardInfo sortModel : SourceDateList) {
                String name = sortModel.getCar_card_name();
                // Matches if the name contains the text anywhere, or if the getSpelling form of the
                // name starts with it.
                if (name.indexOf(filterStr) != -1 || characterParser.getSpelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter shows the new list. SourceDateList is still kept for the next filter.
        adapter.updateListView(filterDateList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same tag as set in initData. A reply still pending will not reach the listeners after
        // the activity is gone.
        AppContext.getHttpQueues().cancelAll("abcGet");
    }

    @Override
    public void onBackPressed() {
        // An empty intent with RESULT_FAILED tells the caller that nothing was chosen.
        Intent intent = new Intent();
        CarCardSelected.this.setResult(RESULT_FAILED, intent);
        CarCardSelected.this.finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            // Only the title view is handled, with the same failed result as the back key.
            case R.id.TextView_title:
                CarCardSelected.this.setResult(RESULT_FAILED, intent);
                CarCardSelected.this.finish();
        }
    }
}
