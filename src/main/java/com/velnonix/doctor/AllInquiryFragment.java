/*
 * Inquiry fragment that reports type 0 from getType to its base class.
 */
package com.velnonix.doctor;

public class AllInquiryFragment extends MineInquiryBaseFragment {

    @Override
    public int getType() {
        return 0;
    }

}
