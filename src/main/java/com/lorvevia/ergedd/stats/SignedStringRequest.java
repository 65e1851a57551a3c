package com.lorvevia.ergedd.stats;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.TreeMap;

/**
 * A StringRequest whose headers and form parameters are set after it is built, as
 * RequestHelper.signRequest does once the signature is known.
 */
public class SignedStringRequest extends StringRequest {

    private Map<String, String> headers;
    private Map<String, String> params;

    public SignedStringRequest(int method, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    /**
     * A POST's answer is cached under its URL and its form parameters, so each request has its own.
     */
    @Override
    public String getCacheKey() {
        return super.getCacheKey() + "?" + new TreeMap<>(params);
    }
}
