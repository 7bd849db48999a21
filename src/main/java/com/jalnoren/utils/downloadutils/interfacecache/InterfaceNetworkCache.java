/*
 * Applies a conditional cache to OkHttp exchanges, keyed by URL and form-parameter digest.
 * setCacheHeader adds a ClientMd5 header holding the locally stored md5 when InterfaceMemoryCache
 * knows the URL and digest. disposeResponse compares the server's ServiceMd5 header with that
 * local md5. On a match it swaps the body for content from InterfaceCacheManger. Otherwise it
 * reads the network body, hands it to a task on ThreadManager that records it, and returns a fresh
 * body with the same text.
 */
package com.jalnoren.utils.downloadutils.interfacecache;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

/**
 * Describe:接口请求缓存工具类【InterfaceNetworkCache】
 */

public class InterfaceNetworkCache {
    /**
     * Created when the class loads, so get needs no locking and all callers share this one
     * instance.
     */
    private static InterfaceNetworkCache interfaceNetworkCache = new InterfaceNetworkCache();

    private InterfaceNetworkCache() {
    }

    protected static InterfaceNetworkCache get() {
        return interfaceNetworkCache;
    }


    /**
     * Only responses with a ServiceMd5 header take part. If it equals the locally stored md5, the
     * body is swapped for the cached content. Otherwise the body is read, cached in the background
     * and re-wrapped; a read that fails partway closes the body and fails the call.
     */
    protected Response disposeResponse(final Response response) throws IOException {
        // Without a request URL no cache key can be built, so the response passes through
        // unchanged.
        if (response == null || response.request() == null || response.request().url() == null) {
            return response;
        }
        String serviceMd5 = response.header("ServiceMd5");
        if (TextUtils.isEmpty(serviceMd5)) {
            return response;
        }
        String url = response.request().url().toString();
        // The digest follows the same rules as in setCacheHeader, so both methods look up the same
        // entry for a request.
        String paramMd5 = InterfaceCacheUtil.getParamVerifyMd5FromRequest(response.request());
        String clientMd5 = InterfaceMemoryCache.get().getFileContentMd5FromUrlAndParamMd5(url, paramMd5);
        LogUtil.e("====接口缓存====", "===请求的url：" + url + "===客户端缓存md5:" + clientMd5 + "===服务端缓存md5:" + serviceMd5);
        // serviceMd5 is non-empty here, so a null local md5 never matches.
        if (serviceMd5.equals(clientMd5)) {
            // The content type is saved before the close so the cached body keeps the network
            // response's type.
            MediaType contentType = response.body().contentType();
            // The network body is not read; closing it releases its connection.
            response.body().close();
            String interfaceCacheContent = InterfaceCacheManger.get().getInterfaceCacheContent(url, paramMd5);
            LogUtil.e("====接口缓存====", "===获取本地缓存url：" + url + " 接口内容为：" + interfaceCacheContent);
            ResponseBody serviceResultBody = ResponseBody.create(contentType, interfaceCacheContent);//用本地缓存内容创建新的响应体返回
            // newBuilder keeps the status and headers, ServiceMd5 included; only the body changes.
            Response newResponse = response.newBuilder().body(serviceResultBody).build();
            //Debug模式，接口缓存请求日志
            if (App.get().debug) {
                String cacheLog = "请求Url为:" + url + "\n";
                cacheLog += "请求参数为："+InterfaceCacheUtil.getParamFromRequest(newResponse.request())+"\n";
                cacheLog += "接口缓存数据为："+interfaceCacheContent+"\n";
                LogUtil.ad(cacheLog);
            }
            return newResponse;
        }
        // On a mismatch, a body of any type other than RealResponseBody is returned untouched and
        // nothing is cached.
        if (!(response.body() instanceof RealResponseBody)) {
            return response;
        }
        final String serviceResultContentTmp;
        try {
            InputStream is = response.body().byteStream();
            // 先收集全部字节再解码，避免多字节字符在分块边界处被截断
            ByteArrayOutputStream serviceResultOut = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            for (int len = is.read(temp); len != -1; len = is.read(temp)) {
                serviceResultOut.write(temp, 0, len);
            }
            // The whole body is held in memory and decoded with the platform default charset.
            serviceResultContentTmp = new String(serviceResultOut.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            response.body().close();
            throw e;
        }
        LogUtil.e("====接口缓存====", "===新增接口拦截url:" + url + " paramMd5：" + paramMd5 + " serviceResultContent:" + serviceResultContentTmp);
        // The task registers the URL and digest with InterfaceCacheManger only if the memory cache
        // does not know them yet, then passes the text to updataInterfaceMemoryCache.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (!InterfaceMemoryCache.get().isInterfaceCacheUrl(url, paramMd5)) {
                    InterfaceCacheManger.get().addInterceptUrl(url, paramMd5);
                }
                InterfaceMemoryCache.get().updataInterfaceMemoryCache(url, paramMd5, serviceResultContentTmp);//更新请求缓存
            }
        });

        // The network stream is used up by now, so returning the original response would hand
        // callers an exhausted body.
        ResponseBody serviceResultBody = ResponseBody.create(response.body().contentType(), serviceResultContentTmp);//已读取的内容重新创建响应体返回
        return response.newBuilder().body(serviceResultBody).build();
    }

    /**
     * Requests whose URL and digest the memory cache does not know yet are returned as they are.
     */
    protected Request setCacheHeader(Request request) {
        if (request == null || request.url() == null) {
            return request;
        }
        String url = request.url().toString();
        String paramMd5 = InterfaceCacheUtil.getParamVerifyMd5FromRequest(request);

        if (!InterfaceMemoryCache.get().isInterfaceCacheUrl(url, paramMd5)) {
            return request;
        }
        LogUtil.e("====接口缓存====", "===添加头部信息===ClientMd5：" + InterfaceMemoryCache.get().getFileContentMd5FromUrlAndParamMd5(url, paramMd5) + " ==请求Url：" + url + " ==请求参数md5:" + paramMd5);
        // addHeader appends, so running this twice on one request gives two ClientMd5 values.
        return request.newBuilder().addHeader("ClientMd5", InterfaceMemoryCache.get().getFileContentMd5FromUrlAndParamMd5(url, paramMd5)).build();
    }
}
