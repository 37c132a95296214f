/*
 * Parses payment result strings made of entries separated by ";", each shaped like key={value}.
 * parseTradeToken looks inside the result entry for a trade_token pair, and saveTradeToken stores
 * a token it finds in preferences. extractField pulls out one field's braced value, and
 * buildResultMap turns every entry into a map, falling back to a default status map when parsing
 * throws.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pay;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.monitor.EventLogger;
import com.bytedance.sdk.commonsdk.biz.proguard.result.ResultStatus;
import com.bytedance.sdk.commonsdk.biz.proguard.shared.common.util.misc.CommonUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.trace.TraceContext;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResultParser {


    /**
     * 从以 ";" 分隔的支付结果中解析 result={...} 里的 trade_token
     */
    public static String parseTradeToken(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        String tradeToken = null;
        // All entries are scanned; the inner break ends only the pair loop, so a later result
        // entry that holds a token replaces an earlier one.
        String[] entries = result.split(";");
        for (String entry : entries) {
            if (entry.startsWith("result={") && entry.endsWith("}")) {
                String res = entry.substring("result={".length(), entry.length() - "}".length());
                String[] kvs = res.split("&");
                for (String kv : kvs) {
                    // Quoted and unquoted forms are both accepted. For example,
                    // result={a=1&trade_token="xy"} gives xy, and result={trade_token=xy} also
                    // gives xy.
                    if (kv.startsWith("trade_token=\"") && kv.endsWith("\"")) {
                        tradeToken = kv.substring("trade_token=\"".length(), kv.length() - "\"".length());
                        break;
                    } else if (kv.startsWith("trade_token=")) {
                        tradeToken = kv.substring("trade_token=".length());
                        break;
                    }
                }
            }
        }
        return tradeToken;
    }

    public static String extractField(String result, String field) {
        try {
            // The field name is placed into the pattern as regex text. For example, field result
            // on "a={1};result={ok}" gives ok, because group 2 holds the text between the braces.
            String patternStr = "(^|;)" + field + "=\\{([^}]*?)\\}";
            Matcher resultMatcher = Pattern.compile(patternStr).matcher(result);
            if (resultMatcher.find()) {
                return resultMatcher.group(2);
            }
        } catch (Throwable e) {
            CommonUtils.logThrowable(e);
        }
        // "?" is returned both when the field is absent and when matching throws.
        return "?";
    }

    public static Map<String, String> buildResultMap(TraceContext trace, String result) {
        // These defaults survive only when parsing throws, for example on a null result or an
        // entry without "={". A successful parse replaces the whole map.
        ResultStatus status = ResultStatus.fromCode(6001);
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", Integer.toString(status.code));
        map.put("memo", status.memo);
        map.put("result", "");

        try {
            map = parseResultString(result);
        } catch (Throwable e) {
            EventLogger.logException(trace, "biz", "FormatResultEx", e);
        }
        return map;
    }

    public static Map<String, String> parseResultString(String result) {
        String[] resultParams = result.split(";");
        Map<String, String> map = new HashMap<>();
        for (String resultParam : resultParams) {
            int subIdx = resultParam.indexOf("={");
            // For an entry without "={", indexOf returns -1 and substring throws, which sends
            // buildResultMap back to its defaults.
            String prefix = resultParam.substring(0, subIdx);
            String key = StringHelper.concatTwo(prefix, "={");
            subIdx = resultParam.indexOf(key);
            // The value runs from just after "key={" up to the last "}" in the entry. For example,
            // "memo={done}" maps memo to done.
            String value = resultParam.substring(key.length() + subIdx, resultParam.lastIndexOf("}"));
            map.put(prefix, value);
        }
        return map;
    }

    public static void saveTradeToken(TraceContext trace, Context context, String result) {
        try {
            String token = parseTradeToken(result);
            // A non-empty token is logged as "***"; only a null or empty token appears as itself.
            CommonUtils.log("mspl", "trade token: " + (TextUtils.isEmpty(token) ? token : "***"));
            if (!TextUtils.isEmpty(token)) {
                PrefUtils.putString(trace, context, "pref_trade_token", token);
            }
        } catch (Throwable e) {
            EventLogger.logException(trace, "biz", "SaveTradeTokenError", e);
            CommonUtils.logThrowable(e);
        }
    }

}
