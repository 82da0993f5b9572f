package com.velnonix.request;

public class CouponCommentListRequest<T> extends com.velnonix.netutility.JPageRequest<T> {
    public CouponCommentListRequest(android.content.Context c) { super(c); }
    public String getRequeURI() { return null; }
    public com.velnonix.netutility.ReturnData<T> parseInterfaceResult(com.google.gson.Gson g, String s) { return null; }
}
