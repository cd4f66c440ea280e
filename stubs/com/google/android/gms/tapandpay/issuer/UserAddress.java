// Stand-in for Google Pay's TapAndPay user address (see com.google.android.gms.tapandpay.TapAndPay).
package com.google.android.gms.tapandpay.issuer;

public final class UserAddress {
    private UserAddress() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public UserAddress build() {
            return new UserAddress();
        }
    }
}
