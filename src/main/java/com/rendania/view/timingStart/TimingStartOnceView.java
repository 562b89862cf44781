/*
 * Two-wheel picker for an hour and a minute, inflated from a layout and added to this
 * LinearLayout. Each wheel's callback caches its index and then hands both cached indices to an
 * optional listener. setData fills the wheels, setCurrentItem pushes a selection in, and the
 * getters read back the cached positions. All values are list positions, not clock values.
 */
package com.rendania.view.timingStart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rendania.jvdian.R;
import com.mh.library.view.fpickerview.ArrayWheelAdapter;
import com.mh.library.view.fpickerview.OnItemSelectedListener;
import com.mh.library.view.fpickerview.WheelView;

import java.util.ArrayList;

public class TimingStartOnceView extends LinearLayout {
    private WheelView wv_once_hour;
    private WheelView wv_once_minute;

    /**
     * Both start at 0 until a wheel reports a selection or setCurrentItem runs.
     */
    private int minuteIndex;
    private int hourIndex;

    public TimingStartOnceView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public TimingStartOnceView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        initLayout();
    }

    private void initLayout(){
        View view=LayoutInflater.from(getContext()).inflate(R.layout.timing_start_once_view,null);
        wv_once_hour=(WheelView)view.findViewById(R.id.wv_once_hour);
        wv_once_hour.setGravity(Gravity.RIGHT);
        wv_once_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The hour is cached before the call, so the listener sees this new hour paired
                // with the minute that was last selected.
                hourIndex=index;
                if(onItemSelListener!=null){
                    onItemSelListener.onItemSelected(hourIndex,minuteIndex);
                }
            }
        });

        wv_once_minute=(WheelView)view.findViewById(R.id.wv_once_minute);
        wv_once_minute.setGravity(Gravity.LEFT);
        wv_once_minute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Same pattern for the minute wheel; with no listener set, the change is only
                // cached.
                minuteIndex=index;
                if(onItemSelListener!=null){
                    onItemSelListener.onItemSelected(hourIndex,minuteIndex);
                }
            }
        });

        addView(view);
    }

    /**
     * Indices refer to these lists. For example, minuteDatas of "00", "05", …, "55" makes minute
     * index 3 mean "15".
     */
    public void setData(ArrayList hourDatas, ArrayList minuteDatas){
        wv_once_hour.setAdapter(new ArrayWheelAdapter(hourDatas));
        wv_once_minute.setAdapter(new ArrayWheelAdapter(minuteDatas));
    }

    /**
     * The cached indices are updated before the wheels move, so getHourIndex and getMinuteIndex
     * match the requested selection straight away.
     */
    public void setCurrentItem(int hourIndex,int minuteIndex){
        this.hourIndex=hourIndex;
        this.minuteIndex=minuteIndex;
        wv_once_hour.setCurrentItem(hourIndex);
        wv_once_minute.setCurrentItem(minuteIndex);
    }

    public int getHourIndex(){
        return this.hourIndex;
    }

    public int getMinuteIndex(){
        return this.minuteIndex;
    }

    public void setOnItemSelListener(OnItemSelListener onItemSelListener){
        this.onItemSelListener=onItemSelListener;
    }
    private OnItemSelListener onItemSelListener;
    /**
     * Called with both indices after either wheel changes.
     */
    public interface OnItemSelListener{
        void onItemSelected(int hourIndex,int minuteIndex);
    }
}
