/*
 * Lists books with an auto-buy switch each. The switch shows the stored value, and changes are
 * saved through AutoBuySwitchListener.
 */
package com.alnedex.hmreader.app.mine.list;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.hmreader.R;
import com.alnedex.hmreader.app.bean.AutoBuyInfo;
import com.alnedex.hmreader.common.adapter.BaseListAdapter;
import com.alnedex.hmreader.common.adapter.ViewHolder;
import com.alnedex.hmreader.common.widget.SwitchButton;

import java.util.List;

public class AutoBuyListAdapter extends BaseListAdapter<AutoBuyInfo> {

    private Context context;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public AutoBuyListAdapter(Context context, List<AutoBuyInfo> list) {
        super(context, list, R.layout.activity_auto_buy_list_item);
        this.context = context;
    }

    @Override
    public void bindView(final ViewHolder holder, final AutoBuyInfo bean, final int position) {
        RelativeLayout autoBuyLayout = holder.findView(R.id.auto_buy_layout);

        TextView bookName = holder.findView(R.id.bookName);

        // The book name is wrapped in Chinese title brackets.
        bookName.setText("《" + bean.getBookName() + "》");

        final SwitchButton switchButton = holder.findView(R.id.auto_switch);
        // On only when the stored value is "1" and the first flag is false. For example, value "1"
        // with first true still shows off until the user toggles it.
        if ("1".equals(bean.getSwitchValue()) && !bean.getFirst()) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }

        // Attached after setChecked, so the state applied during binding does not pass through
        // this row's listener.
        switchButton.setOnCheckedChangeListener(new AutoBuySwitchListener(this, bean));

        // Clicks anywhere on the row go to AutoBuyLayoutClickListener together with this row's
        // switch.
        autoBuyLayout.setOnClickListener(new AutoBuyLayoutClickListener(this, switchButton));
    }

}
