package com.velnonix.topline;

import com.velnonix.doctor.searchResult.AddPostLableActivityNew;

/**
 * Picks the projects a headline doctor is good at from the server's labels: the label picker of
 * posts under its own title. The picked labels go back as the "PostLables:ids:names" event, and
 * MineEditTopLineDoctorActivity saves them as the doctor's projects.
 */
public class AddTopLineDocLableActivity extends AddPostLableActivityNew {

    @Override
    protected void initView() {
        super.initView();
        setCenterTitleText("擅长项目");
    }
}
