package app.http;

import app.util2.LogUtil;

import te.Interceptor;
import te.Response;

import ye.RealInterceptorChain;

public final class PassthroughInterceptor implements Interceptor {
    @Override
    public final Response intercept(RealInterceptorChain chain) {
        if (LogUtil.inCompany) {
        }

        // Forwards the request unchanged to the rest of the chain.
        return chain.b(chain.f);
    }
}
