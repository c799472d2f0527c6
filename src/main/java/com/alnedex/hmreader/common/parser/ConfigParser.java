/*
 * Maps a startup configuration response to ConfigInfo: several server and page URLs, three share
 * URLs, the server time and a charge switch. Every field is optional and falls back to an opt
 * default, so a partial or empty response still yields a ConfigInfo.
 */
package com.alnedex.hmreader.common.parser;

import com.iflytek.lab.net.AbstractParser;
import com.alnedex.hmreader.app.bean.ConfigInfo;

import org.json.JSONObject;

/**
 * Description: 解析启动配置信息
 */
public class ConfigParser extends AbstractParser {

    @Override
    public Object parse(JSONObject result) {
        return parseConfig(result);
    }

    public ConfigInfo parseConfig(JSONObject result) {
        ConfigInfo configInfo = new ConfigInfo();
        // The "ossUrl" key is stored through setOss.
        configInfo.setOss(result.optString("ossUrl"));
        configInfo.setFastdfsUrl(result.optString("fastdfsUrl"));
        configInfo.setPageUrl(result.optString("pageUrl"));
        configInfo.setServiceUrl(result.optString("serviceUrl"));
        // The server time is read as a long and becomes 0 when it is missing or not numeric.
        configInfo.setTime(result.optLong("sysTime"));
        configInfo.setShareArticleUrl(result.optString("articleShareUrl"));
        configInfo.setShareAuthorUrl(result.optString("authorShareUrl"));
        configInfo.setShareBookUrl(result.optString("bookShareUrl"));
        // The charge switch is an int, and it becomes 0 when missing or not numeric.
        configInfo.setChargeSwitch(result.optInt("chargeSwitch"));
        return configInfo;
    }
}
