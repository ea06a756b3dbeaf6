/*
 * Backs a single-choice list of photo counts, each row showing the number beside a radio button.
 * itemChecked keeps one true entry that matches selected. Clicking either the radio button or the
 * row moves the mark, stores the value and redraws through notifyDataSetChanged. getSelected
 * returns the chosen count and setSelected presets it.
 */
package com.util.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welterix.technology.pnj_sky.R;

import java.util.List;

public class MultiplePhotographAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<Integer> list;
	/**
	 * One flag per position, sized once at construction, so the list length must stay fixed.
	 */
	private Boolean[] itemChecked;
	private int selected;

	public Context context;

	public MultiplePhotographAdapter(Context context, List<Integer> list)
	{
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
		// The list must not be empty, since the first value starts checked and selected.
		itemChecked = new Boolean[list.size()];
		for (int i = 0; i < itemChecked.length; i++)
		{
			itemChecked[i] = false;
		}
		itemChecked[0] = true;
		selected = list.get(0);
	}

	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position)
	{
		// Returns the position rather than the count.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.multiple_photo_settting_item, null);
			holder = new ViewHolder();
			holder.multipleCountText = (TextView) convertView.findViewById(R.id.multiple_count);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Shows the raw value with no unit, so 5 appears as "5".
		holder.multipleCountText.setText(String.valueOf(list.get(position)));
		holder.radioButton.setChecked(itemChecked[position]);
		// Listeners are rebound on every call because a recycled row may have served another
		// position.
		holder.radioButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				// The radio button is already checked when onClick fires, so any click on it
				// selects this row.
				if (((RadioButton) v).isChecked())
				{
					for (int i = 0; i < itemChecked.length; i++)
					{
						itemChecked[i] = false;
					}
					itemChecked[position] = true;
					
					notifyDataSetChanged();
					selected=list.get(position);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// A row click on the current choice changes nothing.
				if(!itemChecked[position]){
					for (int i = 0; i < itemChecked.length; i++)
					{
						itemChecked[i] = false;
					}
					itemChecked[position] = true;
					
					notifyDataSetChanged();
					selected=list.get(position);
				}
			}
		});

		return convertView;
	}

	public final class ViewHolder
	{
		public TextView multipleCountText;
		public RadioButton radioButton;
	}
	
	public Integer getSelected(){
		// The chosen value, initially the first list entry.
		return selected;
	}
	
	/**
	 * i must be one of the list values. The check mark moves to it and selected takes it; the view
	 * is not refreshed here.
	 */
	public void setSelected(Integer i){
		int position=list.indexOf(i);
		for (int ii = 0; ii < itemChecked.length; ii++)
		{
			itemChecked[ii] = false;
		}
		itemChecked[position] = true;
		selected=i;
	}

}
