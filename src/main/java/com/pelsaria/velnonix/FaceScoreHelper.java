/*
 * Converts raw face feature values into display scores, maps a score to a row of the profession
 * arrays, and posts a chosen score to the server. One lazily created instance is shared through
 * getInstance and keeps no other state.
 */
package com.pelsaria.velnonix;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.netutility.HttpUtils;
import com.velnonix.netutility.ResponseResult;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceScoreHelper {
	
	
	private FaceScoreHelper() {
	}

	private static FaceScoreHelper instance = null;

	public static FaceScoreHelper getInstance() {
		if (instance == null) {
			synchronized (ViewVisibilityHelper.class) {
				if (instance == null) {
					instance = new FaceScoreHelper();
				}
			}
		}
		return instance;
	}
	

	/**
	 * Scores 1 to 100 map to rows 0 to 19, counting down in bands of five: 100 gives 20 - 20 = 0,
	 * 87 gives 19 - 17 = 2, 1 gives 19 - 0 = 19. Scores of zero or less, or above 100, give -1.
	 */
	public int getProfessionIndex(int score) {
		int professionIndex = score/ 5;
		if (score > 0 && score <= 100) {
			if (score % 5 == 0) {
				professionIndex = 20 - professionIndex;
			}else {
				professionIndex = 19 - professionIndex;
			}
		} else {
			professionIndex = - 1;
		}
		return professionIndex;
	}

	/**
	 * Divides by 100, keeps 80 percent and adds 20, so 0 to 10000 lands between 20 and 100; the
	 * extra 0.5 makes the int cast round to nearest. Example: 5000 gives 40 + 20.5 = 60.5, cast to
	 * 60.
	 */
	public int calcFaceValue(int fv){
         float singlefv = (float) fv / 100;
         int singleScore = (int) (singlefv * 0.8f + 0.5 + 20.0);
         return singleScore;
     }
	
	/** Posts the score and passes the response body on when it is valid JSON. */
	public void requestAddFaceScore(final Context context, int score, final ResponseResult callback){
		String requestUrl = AppConfig.apiBaseUrl + "/User.json?action=AddFaceScore";
		RequestParams params = new RequestParams();
		params.put("Score", "" + score);
		HttpUtils.post(requestUrl , params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					new JSONObject(new String(responseBody));
					callback.result(new String(responseBody));
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(context, R.string.network_request_failed);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) { }
		});
	}
	
}
