/*
 * Fills the inquiry list with type 2, sent as "2".
 */
package com.velnonix.doctor;

/**
 * 未患者咨询的患者列表
 */
public class NoInquiryFragment extends MineInquiryBaseFragment {

    @Override
    public int getType() {
        return 2;
    }
}
