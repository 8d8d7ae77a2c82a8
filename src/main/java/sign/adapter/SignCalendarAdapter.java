/*
 * Binds a list of SignDayBean entries to sign-in calendar cells, each a SignTv showing the entry's
 * day number. Placeholder entries are hidden but keep their cell, and signed days use the signed
 * text colour. The signed entry for today's day of the month is drawn as a badge with no text.
 * Recycled views carry a ViewHolder2 in their tag.
 */
package sign.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.SignDayBean;
import com.eldatix.gamecenter.common.utils.DateUtil;
import com.eldatix.gamecenter.uicomponent.widget.SignTv;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到日历的适配器
 * 
 */
public class SignCalendarAdapter extends BaseAdapter {
	public Context context;
	public String dateText;
	public List<SignDayBean> list = new ArrayList<SignDayBean>();

	public SignCalendarAdapter(Context cont, List<SignDayBean> list, String year_c, String month_c) {
		this.context = cont;
		// The caller's list is used directly, so the adapter reflects the caller's later changes
		// once it is notified.
		this.list = list;
		this.dateText = year_c + "-" + month_c;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 viewHolder2;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_calendar, null);
			viewHolder2 = new ViewHolder2();
			convertView.setTag(viewHolder2);
		} else {
			viewHolder2 = (ViewHolder2) convertView.getTag();
		}

		// The holder's view is set on every bind, so a reused holder always points at this cell's
		// SignTv.
		viewHolder2.signTv = convertView.findViewById(R.id.sign_day_tv);
		viewHolder2.signTv.setText(list.get(position).getRilishu() + "");
		// A recycled cell may have shown today's badge; only today's signed cell sets it again.
		viewHolder2.signTv.setCoclrs(0);
		viewHolder2.signTv.setBitmap(0);

		// INVISIBLE rather than GONE keeps the placeholder's space in the layout.
		if (list.get(position).isType()) {
			viewHolder2.signTv.setVisibility(View.INVISIBLE);
		} else {
			viewHolder2.signTv.setVisibility(View.VISIBLE);

			if (list.get(position).isIssign()) {
				if (position >= list.size())
					return convertView;
				// 当天已签到时显示徽章图片
				if (list.get(position).getRilishu() == Integer.parseInt(DateUtil.getCurrentDay())) {
					// Matching uses the day of the month only: an entry with day 7 gets the badge
					// when the current day parses to 7. Returning here skips the signed text
					// colour below.
					viewHolder2.signTv.setCoclrs(context.getResources().getColor(R.color.status_bar));
					viewHolder2.signTv.setText("");
					viewHolder2.signTv.setBitmap(R.drawable.sign_day_signed);
					return convertView;
				}
				viewHolder2.signTv.setTextColor(context.getResources().getColor(R.color.sign_text_signed));
			} else{
				viewHolder2.signTv.setTextColor(context.getResources().getColor(R.color.sign_text_normal));
			}
		}
		return convertView;
	}

	public class ViewHolder2 {
		public SignTv signTv;
	}
}
