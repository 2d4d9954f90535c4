/*
 * Builds data URLs: the category, id and parameters form a path, and its MD5 hash becomes the file
 * name inside the base URL.
 */
package com.zallara.ff.base.dms;

import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.crypto.Md5Util;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.dms.env.EnvConfig;

import java.util.Map;
import java.util.TreeMap;

public class UrlBuilder {
  private static final String BASE_URL_TEMPLATE =
      "https://config.example/dms/data/$name.json";

  public static Map<String, String> getDefaultParams() {
    return buildEnvParams(AppContext.isDebug());
  }

  public static Map<String, String> buildEnvParams(boolean isDebug) {
    // TreeMap keeps the keys sorted, so the same params always produce the same path and hash.
    Map<String, String> params = new TreeMap<>();
    String envName = EnvConfig.getInstance().getEnvName();
    // A release run always uses prod. A debug run uses the EnvSource name, or test if that name is
    // empty.
    if (isDebug) {
      envName = StringUtils.isNotEmpty(envName)? envName : "test";
    } else {
      envName = "prod";
    }
    params.put("env", envName);
    return params;
  }


  private static String getBaseUrl() {
    String baseUrl = EnvConfig.getInstance().getBaseUrl();
    if (StringUtils.isEmpty(baseUrl)) {
      return BASE_URL_TEMPLATE;
    } else {
      return baseUrl + "/$name.json";
    }
  }

  public static String buildUrl(int category, int id, Map<String, String> params) {
    String extra = "";
    if (params != null && !params.isEmpty()) {
      for (Map.Entry<String, String> param : params.entrySet()) {
        extra += String.format("/%s/%s", param.getKey(), param.getValue());
      }
    }
    // Example: category 3, id 7 and params {env=prod} give n/3/7/env/prodexample. With no params
    // the path is n/3/7example.
    String path = String.format("n/%s/%s%sexample", category, id, extra);
    String urlBase = getBaseUrl();
    return urlBase.replace("$name", Md5Util.md5(path));
  }
}
