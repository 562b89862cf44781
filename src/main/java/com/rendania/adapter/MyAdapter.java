/*
 * Adapter for a list of PayServiceBean rows where the user can mark a row as selected. Each row
 * shows the pack name and price and a mark view. Selection is kept in a Boolean vector indexed by
 * position, which fillView reads and changeState updates before asking the list to redraw.
 */
package com.rendania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendania.entitys.PayServiceBean;
import com.rendania.jvdian.R;

import java.util.List;
import java.util.Vector;

public class MyAdapter extends ListAdapter {

	/**
	 * One flag per row, filled with false for every item present at construction; true shows the
	 * row's pay mark.
	 */
	private Vector<Boolean> vector;
	private List<PayServiceBean> demodels;
	private Activity activity;

	private LayoutInflater inflater;
	/**
	 * Index of the row changeState last touched; -1 until the first call.
	 */
	private int lastPosition = -1;
	public MyAdapter(Activity activity,
			List<PayServiceBean> demodels) {
		super(activity);
		this.activity = activity;
		this.demodels = demodels;
		inflater = LayoutInflater.from(activity);
		vector = new Vector<Boolean>();
		for (int i = 0; i < demodels.size(); i++) {
			vector.add(false);
		}
	}

	@Override
	public int getCount() {
		return demodels.size();
	}

	@Override
	protected ViewHolder createViewHolder(View rootView) {
		demodelHolder hold = new demodelHolder();
		hold.tv_demodel = (TextView) rootView.findViewById(R.id.tv_demodel);
		hold.tv_pay_mark = (TextView) rootView.findViewById(R.id.tv_pay_mark);
		hold.tv_demodel_money = (TextView) rootView
				.findViewById(R.id.tv_demodel_money);

		return hold;
	}

	@Override
	protected void fillView(View rootView, Object item, ViewHolder holder,
			int position) {
		demodelHolder hd = (demodelHolder) holder;
		// Text is set only for rows with a non-empty pack name; the mark visibility below is set
		// for every row.
		if(!("".equals(demodels.get(position).getPackName()))){
			final PayServiceBean demodel = demodels.get(position);
			hd.tv_demodel.setText(demodel.getPackName());
			hd.tv_demodel_money.setText("￥: " + demodel.getPrice());
		} 
		
		// INVISIBLE rather than GONE keeps the row's layout the same whether or not the mark
		// shows.
		if (vector.elementAt(position))
			hd.tv_pay_mark.setVisibility(View.VISIBLE);
		else
			hd.tv_pay_mark.setVisibility(View.INVISIBLE);
	}

	@Override
	protected int getItemViewId() {
		return R.layout.item;
	}

	

	/**
	 * Clears the previous row, then toggles this one, so at most one flag is true. Tapping 2 then
	 * 5 leaves only 5 set; tapping 2 twice keeps 2 set, because the clear and the toggle hit the
	 * same index.
	 */
	public void changeState(int position) {
		if (lastPosition != -1)
			vector.setElementAt(false, lastPosition);
		vector.setElementAt(!vector.elementAt(position), position);
		lastPosition = position;
		notifyDataSetChanged();
	}

	private class demodelHolder extends ViewHolder {
		private TextView tv_demodel;
		private TextView tv_demodel_money;
		private TextView tv_pay_mark;

	}

}
