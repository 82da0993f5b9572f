/*
 * Lists the circles a post can be released to, with the post's PostType, TableInfoId and PostId
 * taken from the launching intent. onCreate binds the header views, shows the back image and the
 * right text, and makes this activity the click and item-click listener. The two
 * JsonHttpResponseHandler fields hold JSON parsing code. One rebuilds circles from a Data array;
 * the other opens ForumDetailActivity for the post after a successful reply. The hardware back key
 * is ignored, so the back image is the way out.
 */
package com.velnonix.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.entity.Circle;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listview;

    private List<Circle> circles = new ArrayList<Circle>();
    private ImageView cBack;
    private TextView cRight, cTitle;
    private String PostType, TableInfoId, Id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plastic);
        Intent intent = getIntent();
        PostType = intent.getStringExtra("PostType");
        TableInfoId = intent.getStringExtra("TableInfoId");
        Id = intent.getStringExtra("PostId");

        listview = (ListView) findViewById(R.id.plastic_listview);
        cTitle = (TextView) findViewById(R.id.common_title);
        cRight = (TextView) findViewById(R.id.common_right);
        cBack = (ImageView) findViewById(R.id.common_back);

        cTitle.setText(getString(R.string.release_to_circle));
        cRight.setText(getString(R.string.consult_release));
        cRight.setVisibility(View.VISIBLE);
        cBack.setVisibility(View.VISIBLE);
        cBack.setOnClickListener(this);

        listview.setOnItemClickListener(this);
    }

    /**
     * When Success is true, circles is replaced with a fresh list rather than cleared, so
     * references to the earlier list keep their old contents. A JSONException partway through
     * leaves the new list holding only the circles parsed so far.
     */
    private JsonHttpResponseHandler responseHanlder = new JsonHttpResponseHandler() {
        public void a(JSONObject response) {
            try {
                if (response.getBoolean("Success")) {
                    circles = new ArrayList<Circle>();
                    JSONArray jsonArr = response.getJSONArray("Data");
                    Circle circle;

                    for (int i = 0; i < jsonArr.length(); i++) {
                        circle = new Circle();
                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                        circle.setClassName(jsonObj.getString("ClassName"));
                        circle.setCircleId(jsonObj.getString("CircleId"));
                        circles.add(circle);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private JsonHttpResponseHandler AddCircleToPost = new JsonHttpResponseHandler() {
        public void a(JSONObject response) {
            try {
                // The new screen gets PostType, TableInfoId and an empty typeJump. This one then
                // finishes so it is not left beneath the detail page.
                if (response.getBoolean("Success")) {
                    ToastUtil.showTip(CircleActivity.this, response.getString("Msg"));
                    Intent intent = new Intent();
                    intent.putExtra("PostType",String.valueOf(PostType));//帖子类型
                    intent.putExtra("TableInfoId", TableInfoId);//Table表id
                    intent.setClass(CircleActivity.this, ForumDetailActivity.class);
                    intent.putExtra("typeJump", "");
                    CircleActivity.this.startActivity(intent);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void a(Throwable arg0) {

        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Circle c = (Circle) parent.getItemAtPosition(position);
        RequestParams p = new RequestParams();
        // String.valueOf on a null PostType gives the text "null" rather than null, so a missing
        // extra is sent as that word.
        p.put("postType", String.valueOf(PostType));
        p.put("tableInfoId", TableInfoId);
        p.put("circleId", c.getPlClassID());

    }

    @Override
    public void onBackPressed() {
        // Returning without calling super swallows the back key; common_back is the only exit
        // wired in onCreate.
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
