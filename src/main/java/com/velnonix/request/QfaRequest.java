/*
 * Requests the "GetQFA" list from Post.json for a user, ten per page forward from fromId, with the
 * bReply flag, and parses the reply into ReturnData of Forum. It sends the same keys as
 * QfaPostRequest but a different action and a String fromId.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.Forum;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class QfaRequest extends JPageRequest<Forum>
{
    private Context context;
    private boolean bReply;
    private String fromId;
    private String myUserId;

    public QfaRequest(Context _context,boolean _bReply,String _fromId,String _myUserId)
    {
        super(_context);
        context=_context;
        bReply=_bReply;
        fromId=_fromId;
        myUserId=_myUserId;
    }
    @Override
    public String getRequeURI()
    {
        return AppConfig.apiBaseUrl+ "/Post.json";
    }

    @Override
    public ReturnData<Forum> parseInterfaceResult(Gson gson, String jsonString)
    {
        ReturnData<Forum> result=gson.fromJson(jsonString,
                new TypeToken<ReturnData<Forum>>(){}.getType());
        return result;
    }

    @Override
    public Map<String, Object> getRequePara()
    {
        put("action", "GetQFA");
        // bReply is put as an autoboxed Boolean, while fromId and myUserId are sent as the given
        // strings with no null check.
        put("bReply", this.bReply);
        put("fromId",this.fromId);
        put("myUserId",this.myUserId);
        put("pageSize","10");
        put("direction","1");
        return super.getRequePara();
    }

}
