/*
 * Starts an asynchronous location lookup on any broadcast it receives, then sends the province and
 * city to a LocationApi query and sets AppConfig.isNetworkReady from the reply. onReceive keeps
 * the context and builds a LocationService from its application context. mListener fills province
 * and city from a usable fix and calls uploadLocation. The query's callback unregisters mListener
 * and stops the service on both success and failure. province and city are instance state shared
 * between the location callback and the upload.
 */
package com.alnedex.hmreader.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.Logging;
import com.alnedex.hmreader.app.bean.LocationInfo;
import com.alnedex.hmreader.app.mine.profile.LocationApi;
import com.alnedex.hmreader.common.base.HMApp;
import com.alnedex.hmreader.common.location.LocationService;
import com.alnedex.hmreader.common.util.AppConfig;

public class LocationReceiver extends BroadcastReceiver {
    private static final String TAG = "LocationReceiver";
    private Context context;
    /**
     * These stay at their initial empty values unless a fix supplies them, and the upload is sent
     * either way.
     */
    String province = "";
    String city = "";
    LocationService locationService;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        getLocation();
    }

    private void getLocation() {
        // A fresh LocationService is created per broadcast and is stopped only from the upload
        // callback below.
        locationService = new LocationService(context.getApplicationContext());
        if (mListener != null) {
            locationService.registerListener(mListener);
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
            // 调用异步定位功能
            locationService.start();
        }
    }

    BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // A server-error fix leaves province and city unchanged, and so does a null
                // location, yet both still reach uploadLocation.
                if (location.getLocType() != BDLocation.TypeServerError) {
                    province = location.getProvince();
                    city = location.getCity();
                }
            }
            uploadLocation();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            Logging.e(TAG, s + ":" + i);
        }
    };

    final void uploadLocation() {
        Logging.e(TAG, "province:" + province);
        Logging.e(TAG, "city:" + city);
        new LocationApi().queryLocation(province, city, new ActionCallback<LocationInfo>() {
            @Override
            public void onResponse(LocationInfo locationInfo) {
                // locationPending is cleared on any response, whatever its content, while
                // onFailure leaves it as it was.
                HMApp.locationPending = false;
                // Only a non-null reply whose getChargeSys() is 1 sets isNetworkReady true, so a
                // null reply or a chargeSys of 0 gives false.
                if (locationInfo != null && locationInfo.getChargeSys() == 1) {
                    AppConfig.isNetworkReady = true;
                    Logging.e(TAG, "上传位置信息成功！" + locationInfo.getChargeSys());
                } else {
                    AppConfig.isNetworkReady = false;
                }
                // The listener is detached and the service stopped once the request completes.
                if (locationService != null) {
                    locationService.unregisterListener(mListener);
                    locationService.stop();
                }
            }

            @Override
            public void onFailure(IflyException e) {
                Logging.d(TAG, e.getMessage());
                // A failed request also marks the network as not ready and releases the location
                // service in the same way.
                AppConfig.isNetworkReady = false;
                if (locationService != null) {
                    locationService.unregisterListener(mListener);
                    locationService.stop();
                }
            }
        });
    }
}
