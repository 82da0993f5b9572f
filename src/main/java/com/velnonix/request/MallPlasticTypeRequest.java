package com.velnonix.request;

import android.content.Context;

/**
 * All project classes with their sub classes. It is GetAllClassRequest (Class.json, "GetAllClass")
 * under the name the doctor and hospital type picker uses; the reply's HotClass holds the hot
 * projects.
 */
public class MallPlasticTypeRequest extends GetAllClassRequest {

    public MallPlasticTypeRequest(Context context) {
        super(context);
    }
}
