/*
 * Application interceptor that gives requests to two known hosts a fallback on the other one. For
 * a host containing either name it copies the request onto the other host and orders the two by
 * RegionGate.enabled. The first attempt is returned only on a 2xx status, and otherwise the second
 * attempt is returned whatever its result. Requests to other hosts go through once.
 */
package app.http;

import java.io.IOException;
import java.util.ArrayList;

import app.util2.LogUtil;
import app.util4.CommonUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ServerSwitchInterceptor implements Interceptor {
    public final RegionGate regionGate;

    public ServerSwitchInterceptor(RegionGate regionGate) {
        super();
        this.regionGate = regionGate;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RegionGate gate = this.regionGate;
        Request request = chain.request();
        HttpUrl url = request.url();
        String host = url.host();
        // Substring match, so subdomains count, and a host containing the first name is treated as
        // the first host even if it also contains the second.
        boolean onFirstHost = host.contains("first-host.example");
        ArrayList requests;
        if (!onFirstHost && !host.contains("second-host.example")) {
            requests = CommonUtils.newSingletonList(request);
        }
        else {
            // Copy the request (method, headers and tags) with the host switched to the other server
            HttpUrl.Builder urlBuilder = url.newBuilder();
            if (onFirstHost) {
                // replace swaps every occurrence, e.g. api.first-host.example becomes
                // api.second-host.example.
                urlBuilder.host(host.replace("first-host.example", "second-host.example"));
            }
            else {
                urlBuilder.host(host.replace("second-host.example", "first-host.example"));
            }
            HttpUrl switchedUrl = urlBuilder.build();
            Request switched = request.newBuilder().url(switchedUrl).build();
            Request secondHostRequest = onFirstHost ? switched : request;
            Request firstHostRequest = onFirstHost ? request : switched;

            // The region gate decides which server is tried first
            requests = new ArrayList(2);
            // With the gate enabled, a call to api.first-host.example is tried first at
            // api.second-host.example.
            if (gate.enabled) {
                requests.add(secondHostRequest);
                requests.add(firstHostRequest);
            }
            else {
                requests.add(firstHostRequest);
                requests.add(secondHostRequest);
            }
        }

        if (LogUtil.inCompany) {
        }

        // Only other hosts produce a single request, which proceeds once with no fallback.
        if (requests.size() != 2) {
            return chain.proceed((Request) requests.get(0));
        }

        // Any exception from the first attempt, IOException or runtime, is dropped so the fallback
        // still runs.
        try {
            Response response = chain.proceed((Request) requests.get(0));
            int code = response.code();
            if (code >= 200 && code < 300) {
                return response;
            }

            // A non-2xx response is closed before the retry, because OkHttp rejects a second
            // proceed while the previous response is still open.
            CommonUtils.closeQuietly(response);
        }
        catch (Exception e) {
            if (LogUtil.inCompany) {
            }
        }

        // The fallback's response or exception reaches the caller unchecked, so a 503 from both
        // servers returns the second 503.
        return chain.proceed((Request) requests.get(1));
    }
}
