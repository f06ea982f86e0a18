package com.bytedance.sdk.component.ro.fm;

import java.io.IOException;

/**
 * Stand-in for the Pangle (bytedance) ads SDK's HTTP callback: fm(request, response) on an
 * answer, fm(request, exception) when the request failed.
 */
public interface lb_2 {
    void fm(ro_2 request, onz response);

    void fm(ro_2 request, IOException e);
}
