package com.velnonix.request;

public class CouponDetailRequest<T> extends com.velnonix.netutility.JPageRequest<T> {
    public CouponDetailRequest(android.content.Context c) { super(c); }
    public String getRequeURI() { return null; }
    public com.velnonix.netutility.ReturnData<T> parseInterfaceResult(com.google.gson.Gson g, String s) { return null; }
}
