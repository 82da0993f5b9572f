package com.velnonix.entity;

import java.io.Serializable;

/**
 * The face score (颜值) result that is shown and shared: the comparison text, the share title
 * and content, and the uploaded face picture URL.
 */
public class FaceScore implements Serializable {
    private String CompareResult;
    private String ShareTitle;
    private String ShareContent;
    private String FaceUrl;

    public String getCompareResult() {
        return CompareResult;
    }

    public void setCompareResult(String compareResult) {
        CompareResult = compareResult;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public void setShareContent(String shareContent) {
        ShareContent = shareContent;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }
}
