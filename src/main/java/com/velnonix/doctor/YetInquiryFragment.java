/*
 * Fills the inquiry list with type 1, sent as "1".
 */
package com.velnonix.doctor;

/**
 * 已患者咨询的患者列表
 *
 */
public class YetInquiryFragment extends MineInquiryBaseFragment {

    @Override
    public int getType() {
        return 1;
    }
}
