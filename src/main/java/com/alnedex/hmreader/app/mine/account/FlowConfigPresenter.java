/*
 * Starts a flow-config fetch through FlowUpdateHelper; FlowConfigCallback reads this presenter's
 * package-visible view field when results arrive.
 */
package com.alnedex.hmreader.app.mine.account;

import com.alnedex.hmreader.app.mine.view.FlowCallback;
import com.alnedex.hmreader.app.mine.profile.FlowUpdateHelper;

public class FlowConfigPresenter {
    public static String httpScheme = "http";
    public static String flowConfigFileName = "flow_configs.json";

    FlowCallback view;
    FlowUpdateHelper model;

    public FlowConfigPresenter(FlowCallback view) {
        this.view = view;
        this.model = new FlowUpdateHelper();
    }

    public void loadFlowConfigs() {
        // A new callback is made per call, so overlapping loads each report to the same view.
        model.fetchFlowMsg(new FlowConfigCallback(this));
    }
}
