/*
 * Shows three wheel pickers, labelled head, hour and minute, inflated from a layout and added as a
 * child of this LinearLayout. Each wheel's selection callback stores its new index in a field and
 * then passes all three cached indices to an optional listener, so every report carries a full
 * selection. setData supplies the item lists. The indices that are reported, returned or passed to
 * setCurrentItem are positions in those lists.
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

public class TimingStartAgainView extends LinearLayout {
    private WheelView wv_again_head;
    private WheelView wv_again_hour;
    private WheelView wv_again_minute;

    /**
     * Cached wheel positions start at 0. They change only through the wheel callbacks or
     * setCurrentItem, so the getters never need to query the wheels.
     */
    private int headIndex;
    private int minuteIndex;
    private int hourIndex;

    public TimingStartAgainView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public TimingStartAgainView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        initLayout();
    }

    private void initLayout(){
        // Inflated without a parent, so the root's layout params are not applied here; the tree is
        // attached by addView at the end of this method.
        View view=LayoutInflater.from(getContext()).inflate(R.layout.timing_start_again_view,null);
        wv_again_head=(WheelView)view.findViewById(R.id.wv_again_head);
        // Only the head wheel is made non-cyclic here; the hour and minute wheels keep whatever
        // cyclic setting WheelView has by default.
        wv_again_head.setCyclic(false);
        wv_again_head.setGravity(Gravity.RIGHT);
        wv_again_head.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index is stored before notifying, so the listener gets this new head index
                // together with the last known hour and minute.
                headIndex=index;
                // A listener is optional; without one the change is only cached for the getters.
                if(onItemSelListener!=null){
                    onItemSelListener.onItemSelected(headIndex,hourIndex,minuteIndex);
                }
            }
        });

        wv_again_hour=(WheelView)view.findViewById(R.id.wv_again_hour);
        wv_again_hour.setGravity(Gravity.RIGHT);
        wv_again_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                hourIndex=index;
                if(onItemSelListener!=null){
                    onItemSelListener.onItemSelected(headIndex,hourIndex,minuteIndex);
                }
            }
        });

        wv_again_minute=(WheelView)view.findViewById(R.id.wv_again_minute);
        wv_again_minute.setGravity(Gravity.LEFT);
        wv_again_minute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                minuteIndex=index;
                if(onItemSelListener!=null){
                    onItemSelListener.onItemSelected(headIndex,hourIndex,minuteIndex);
                }
            }
        });

        addView(view);
    }

    /**
     * Each list gets its own adapter, and item order decides what an index means. For example,
     * with hourDatas of "00" to "23", an hour index of 8 is the ninth entry, "08".
     */
    public void setData(ArrayList headDatas, ArrayList hourDatas, ArrayList minuteDatas){
        wv_again_head.setAdapter(new ArrayWheelAdapter(headDatas));
        wv_again_hour.setAdapter(new ArrayWheelAdapter(hourDatas));
        wv_again_minute.setAdapter(new ArrayWheelAdapter(minuteDatas));
    }

    /**
     * The fields are set first, so the getters return the requested indices at once, whether or
     * not moving a wheel fires its selection callback.
     */
    public void setCurrentItem(int headIndex,int hourIndex,int minuteIndex){
        this.headIndex=headIndex;
        this.hourIndex=hourIndex;
        this.minuteIndex=minuteIndex;
        wv_again_head.setCurrentItem(headIndex);
        wv_again_hour.setCurrentItem(hourIndex);
        wv_again_minute.setCurrentItem(minuteIndex);
    }

    public int getHeadIndex(){
        return this.headIndex;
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
     * Receives all three indices in head, hour, minute order after any one wheel changes.
     */
    public interface OnItemSelListener{
        void onItemSelected(int headIndex,int hourIndex,int minuteIndex);
    }
}
