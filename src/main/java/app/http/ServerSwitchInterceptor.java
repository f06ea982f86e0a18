package app.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util2.LogUtil;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import te.Headers;
import te.HttpUrl;
import te.Interceptor;
import te.Request;
import te.Response;
import te.o_2;
import te.q_2;

import ye.RealInterceptorChain;

/**
 * Gives requests to the two known hosts one fallback on the other host. Requests to any other host
 * are sent once.
 */
public final class ServerSwitchInterceptor implements Interceptor {
    public final RegionGate regionGate;

    public ServerSwitchInterceptor(RegionGate regionGate) {
        super();
        this.regionGate = regionGate;
    }

    @Override
    public final Response intercept(RealInterceptorChain chain) {
        RegionGate gate = this.regionGate;
        Request request = chain.f;
        HttpUrl url = request.b;
        String host = url.e;
        // Substring match, so any host containing the name counts, subdomains included.
        boolean onFirstHost = host.contains("first-host.example");
        Map tags = od.r_2.a;
        Headers headers = request.d;
        Map requestTags = request.e;
        ArrayList requests;
        if (!onFirstHost && !host.contains("second-host.example")) {
            requests = CommonUtils.newSingletonList(request);
        }
        else {
            // Copy the request with the host switched to the other server
            String method = request.c;
            Map tagsCopy;
            if (requestTags.isEmpty()) {
                tagsCopy = new LinkedHashMap();
            }
            else {
                tagsCopy = new LinkedHashMap(requestTags);
            }
            o_2 headersBuilder = headers.c();
            q_2 urlBuilder = url.f();
            if (onFirstHost) {
                urlBuilder.d(host.replace("first-host.example", "second-host.example"));
            }
            else {
                urlBuilder.d(host.replace("second-host.example", "first-host.example"));
            }
            HttpUrl switchedUrl = urlBuilder.a();
            Headers switchedHeaders = headersBuilder.b();
            if (!tagsCopy.isEmpty()) {
                tags = Collections.unmodifiableMap(new LinkedHashMap(tagsCopy));
                DensityUtils.checkNotNullExpressionValue(tags, "Collections.unmodifiableMap(LinkedHashMap(this))");
            }
            Request switched = new Request(switchedUrl, method, switchedHeaders, null, tags);
            // Example: for a first-host request with the gate enabled, the second-host copy goes
            // out first and the original is the fallback.
            Request secondHostRequest = onFirstHost ? switched : request;
            Request firstHostRequest = onFirstHost ? request : switched;

            // The region gate decides which server is tried first
            requests = new ArrayList(2);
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

        // Single request: errors and every status code go straight back to the caller.
        if (requests.size() != 2) {
            return chain.b((Request) requests.get(0));
        }

        try {
            Response response = chain.b((Request) requests.get(0));
            int code = response.d;
            // Only a 2xx status ends early. Other responses are closed before the retry, and
            // exceptions from the first attempt are swallowed.
            if (code >= 200 && code < 300) {
                return response;
            }

            CommonUtils.closeQuietly(response);
        }
        catch (Exception e) {
            if (LogUtil.inCompany) {
            }
        }

        // The fallback's response or exception is returned as it is, without a status check.
        return chain.b((Request) requests.get(1));
    }
}
