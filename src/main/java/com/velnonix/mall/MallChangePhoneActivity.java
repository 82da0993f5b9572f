package com.velnonix.mall;

import android.content.Intent;

import com.velnonix.doctor.ChangeBookingInfoActivity;

/**
 * Changes the contact phone of a coupon order. The server texts a code to the new number and must
 * accept the code typed back; the number then goes back in the "changePhone" extra.
 */
public class MallChangePhoneActivity extends ChangeBookingInfoActivity {

    @Override
    protected boolean isPhone() {
        return true;
    }

    @Override
    protected String current() {
        return "";
    }

    @Override
    protected void keep(String phone) {
        Intent intent = new Intent();
        intent.putExtra("changePhone", phone);
        setResult(RESULT_OK, intent);
    }
}
