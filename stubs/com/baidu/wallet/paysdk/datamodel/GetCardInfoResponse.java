package com.baidu.wallet.paysdk.datamodel;

/**
 * Stand-in for the Baidu wallet SDK, which no registry serves: the wallet server's answer about a
 * bank card; here only its kind of identity certificate (ID card, passport and so on).
 */
public class GetCardInfoResponse {

    /** One kind of identity certificate a card holder may give. */
    public static class CertificateTypeInfo {
    }
}
