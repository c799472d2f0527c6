/*
 * Binds one ConsumeInfo record into each list row, filling a charge description, a book token
 * amount and a creation time, with the BaseListAdapter base supplying the items and calling
 * bindView for each position.
 */
package com.alnedex.hmreader.app.mine.list;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.ConsumeInfo;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;

import java.util.List;

public class ConsumeAdapter extends BaseListAdapter<ConsumeInfo> {
    List<ConsumeInfo> items2;
    private Context context;


    public ConsumeAdapter(Context context, List<ConsumeInfo> items, int resource) {
        super(context, items, resource);
        items2 = items;
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, ConsumeInfo item, int position) {
        LinearLayout consume_layout = (LinearLayout) holder.findView(R.id.consume_layout);
        TextView mChargeDetail = (TextView) consume_layout.findViewById(R.id.chargeDetail);
        TextView payNumber = (TextView) consume_layout.findViewById(R.id.payNumber);
        TextView payTime = (TextView) consume_layout.findViewById(R.id.payTime);

        // A null item leaves all three text views as they were.
        if (item != null) {
            if (!StringUtils.isEmpty(item.getChargeDetail())) {
                mChargeDetail.setText(item.getChargeDetail());
            } else {
                // An empty or missing charge detail falls back to the consume_type_empty string,
                // so that field is filled whenever the item is non-null.
                mChargeDetail.setText(R.string.consume_type_empty);
            }

            // Concatenating with an empty string turns each value into text, and a null value
            // shows as "null".
            payNumber.setText("" + item.getBookToken());
            payTime.setText("" + item.getCreateTime());
        }
    }
}
