/*
 * Network interceptor that hands each request on unchanged and returns the response it gets; the
 * empty LogUtil.inCompany branch has no effect.
 */
package app.http;

import app.util2.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class PassthroughInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        if (LogUtil.inCompany) {
        }

        return chain.proceed(chain.request());
    }
}
