/*
 * Turns a request's URL and form parameters into the cache key and file path used for cached
 * interface responses. The parameter digest sorts the names, joins only their values in that order
 * and passes the result to MD5.MD5Encode. The key is MD5.toMD5 of the URL followed by that digest,
 * and the path is the private cache directory plus the key. The request-based helpers read
 * parameters only from a non-GET request whose body is a FormBody, so every other request gets the
 * key built from its URL alone.
 */
package com.jalnoren.utils.downloadutils.interfacecache;

import android.text.TextUtils;

import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MD5;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Describe:接口缓存帮助类
 */

public class InterfaceCacheUtil {


    /**
     * An empty or null URL gives an empty key, which getFilePathFromUrlAndParam turns into an
     * empty path. A null digest counts as an empty one, so a request without parameters maps to
     * MD5.toMD5(url) alone.
     */
    protected static String getInterfaceCacheBeanKey(String url, String paramMd5) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String param = paramMd5;
        if (paramMd5 == null) {
            param = "";
        }
        return MD5.toMD5(url) + param;
    }

    /**
     * 根据请求的网址获取到接口缓存的文件路径
     *
     * @param url   请求的网址
     * @param param 请求的参数列表MD5
     */
    protected static String getFilePathFromUrlAndParam(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String interfaceCacheBeanKey = InterfaceCacheUtil.getInterfaceCacheBeanKey(url, param);
        if (TextUtils.isEmpty(interfaceCacheBeanKey)) {
            return "";
        }
        // The directory constant is joined to the key with no separator, so it must already end
        // with one for the file to land inside that directory.
        return InterfaceFileCache.CACHE_DIR_FILE_PATH_FOR_PRIVATE + interfaceCacheBeanKey;
    }

    /**
     * 获取参数列表的MD5
     *
     * @param paramMap url所带的参数列表Map
     */
    protected static String getParamVerifyMd5(HashMap<String, Object> paramMap) {

            /*
              返回参数列表校验值
              算法为：
                1.参数值Map格式数据
                2.对参数Key值进行排序（由小到大）
                3.参数值拼接成String
                4.拼接后的字符串进行Md5加密运算
             */
        if (paramMap == null || paramMap.size() == 0) {
            return "";
        }
        // Sorting the names in natural String order makes the digest the same whatever order the
        // HashMap iterates in.
        List<String> list = new LinkedList<String>();
        list.addAll(paramMap.keySet());
        Collections.sort(list);
        StringBuffer sb = new StringBuffer();
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object param = paramMap.get(key);
            if (param == null) {
                continue;
            }
            String value = param.toString();
            // Only values are appended, with no names or separators: {b=2, a=1} sorts to a, b and
            // gives "12", and {a=12} also gives "12".
            sb.append(value);
        }
        String part = sb.toString();
        // An empty map returns "" above, but a non-empty map whose values are all null or empty
        // returns null here; getInterfaceCacheBeanKey treats both as no digest.
        if (TextUtils.isEmpty(part)) {
            return null;
        }
        return MD5.MD5Encode(part);
    }

    /**
     * 获取参数列表的MD5
     */
    protected static String getParamVerifyMd5FromRequest(Request request) {

            /*
              返回参数列表校验值
              算法为：
                1.参数值Map格式数据
                2.对参数Key值进行排序（由小到大）
                3.参数值拼接成String
                4.拼接后的字符串进行Md5加密运算
             */
        if (request == null) {
            return "";
        }
        // Lowercasing with Locale.ENGLISH keeps the check independent of the device locale; GET
        // requests always get an empty digest.
        if ("get".equals(request.method().toLowerCase(Locale.ENGLISH))) {
            return "";
        }
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return "";
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        // A body of any other type leaves the map empty and so gives an empty digest. The encoded
        // forms are used, and a repeated name keeps only its last value.
        if (requestBody instanceof FormBody) {
            LogUtil.e("====接口缓存====", "想要获取参数MD5的连接是：" + request.url().toString());
            FormBody body = (FormBody) requestBody;
            for (int i = 0; i < body.size(); i++) {
                paramMap.put(body.encodedName(i), body.encodedValue(i));
                LogUtil.e("====接口缓存====", "===参数名：" + body.encodedName(i) + "===参数值：" + body.encodedValue(i));
            }
        }

        return InterfaceCacheUtil.getParamVerifyMd5(paramMap);
    }

    /**
     * 接口请求时候的所带参数
     */
    protected static String getParamFromRequest(Request request) {
        if (request == null) {
            return "";
        }
        if ("get".equals(request.method().toLowerCase(Locale.ENGLISH))) {
            return "";
        }
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return "";
        }
        // Builds a readable list for logging under the same GET, null-body and FormBody rules as
        // the digest, but it keeps repeated names and the form's field order.
        StringBuffer sb = new StringBuffer();
        if (requestBody instanceof FormBody) {
            FormBody body = (FormBody) requestBody;
            for (int i = 0; i < body.size(); i++) {
                sb.append("[参数名：" + body.encodedName(i) + "  参数值：" + body.encodedValue(i) + "]");
            }
        }
        return sb.toString();
    }
}
