/*
 * Groups application constants: share and post type codes, key strings for result data, and string
 * codes for circle categories. The nested classes are inner rather than static, but they hold only
 * compile-time constants reached by class name, such as PostType.QUESTION, so no instance is
 * needed. PostTypeImageResource maps a post type code to a drawable resource identifier from R.
 */
package com.velnonix.entity;

import com.velnonix.shuo.R;

public class Columns {

    public class SharePostType {
        public static final int TYPE_JOURNAL = 0;
        public static final int TYPE_VIEW = 1;
        public static final int TYPE_COMMENT = 2;
    }

    public class PostType {
        public static final String PostType = "PostType";
        public static final int QUESTION = 1;
        public static final int SHARE = 2;
        public static final int CUSTOM = 3;
        public static final int CASES = 4;
        public static final int SHUO = 6;
    }

    /**
     * SHARE_ID and SHARE_ID_1 differ only in letter case, so code must pick the one whose case
     * matches the data.
     */
    public class Result {
        public static final String Success = "Success";
        public static final String Msg = "Msg";
        public static final String Data = "Data";
        public static final String service = "service";
        public static final String price = "price";
        public static final String doctor = "doctor";
        public static final String hospital = "hospital";
        public static final String PostId = "PostId";
        public static final String TableInfoId = "TableInfoId";
        public static final String SHARE_ID = "shareId";
        public static final String SHARE_ID_1= "ShareId";
    }

    /**
     * These codes are Strings, not ints, so they must be compared with equals, and leading zeros
     * as in PO_ADD are kept.
     */
    public class CircleType {
        public static final String PO_MEI = "357";
        public static final String PO_YAN = "186";
        public static final String PO_MIAN = "586";
        public static final String PO_BI = "258";
        public static final String PO_XIONG = "229";
        public static final String PO_MAOFA = "2260";
        public static final String PO_PIFU = "2800";
        public static final String PO_CHUN = "1400";
        public static final String PO_ER = "1863";
        public static final String PO_SIZHI = "2048";
        public static final String PO_XIZHI = "2769";
        public static final String PO_SHENGZHI = "2331";
        public static final String PO_WEI = "2799";
        public static final String PO_FU = "1991";
        public static final String PO_QITA = "2816";
        public static final String PO_ADD = "0000";
    }

    /**
     * Starts from the default icon and overrides it only for QUESTION, SHARE and CASES; for
     * example, 1 gives topic_question, 4 gives topic_case, and 3, 6 or any unknown code keep
     * topic_sbss.
     */
    public static int PostTypeImageResource(int posttype) {
        int picresId = R.drawable.topic_sbss;
        if (posttype == PostType.QUESTION) {
            picresId = R.drawable.topic_question;
        } else if (posttype == PostType.SHARE) {
            picresId = R.drawable.topic_share;
        }
        // This is a second, separate if chain; because the codes are distinct, at most one branch
        // across both chains changes picresId.
        if (posttype == PostType.CUSTOM) {
            // 自定义类型沿用默认图标
        } else if (posttype == PostType.CASES) {
            picresId = R.drawable.topic_case;
        }
        return picresId;
    }
}
