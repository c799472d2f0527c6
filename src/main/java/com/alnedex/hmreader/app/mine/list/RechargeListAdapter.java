/*
 * Fills each recharge record row with its pay channel name, book token amount and creation time.
 */
package com.alnedex.hmreader.app.mine.list;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.lab.util.StringUtils;
import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.RechargeInfo;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;

import java.util.List;

public class RechargeListAdapter extends BaseListAdapter<RechargeInfo> {

    List<RechargeInfo> records;
    private Context context;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     * @param layoutId
     */
    public RechargeListAdapter(Context context, List<RechargeInfo> list, int layoutId) {
        super(context, list, layoutId);
        // The same list object given to the base adapter.
        records = list;
        this.context = context;

    }

    @Override
    public void bindView(final ViewHolder holder, final RechargeInfo bean, final int position) {
        LinearLayout layout = holder.findView(R.id.recharge_layout);

        TextView payNulName = (TextView) layout.findViewById(R.id.payChannelName);
        TextView rechargeNumber = (TextView) layout.findViewById(R.id.payNumber);
        TextView rechargeTime = (TextView) layout.findViewById(R.id.payTime);
        // A null record leaves all three text views unchanged.
        if (bean != null) {
            // An empty channel name falls back to the recharge_type_empty string resource.
            if (!StringUtils.isEmpty(bean.getPayChannelName())) {
                payNulName.setText(bean.getPayChannelName());
            } else {
                payNulName.setText(R.string.recharge_type_empty);
            }
            // Prefixing "" makes the argument a String, so setText shows it as text whatever type
            // the getter returns. If the getter returns null, the row shows "null".
            rechargeNumber.setText("" + bean.getBookToken());
            rechargeTime.setText("" + bean.getCreateTime());
        }
    }

}
