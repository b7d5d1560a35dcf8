/*
 * Carries an AccountBean result to event listeners; getAccountBean returns the instance passed to
 * the constructor.
 */
package com.vellezo.fanfan.context.event;

import com.vellezo.fanfan.domain.pay.AccountBean;

public class ApliyBlaceChangeEvent {
    private AccountBean accountBean;

    public ApliyBlaceChangeEvent(AccountBean result) {
        this.accountBean = result;
    }

    public AccountBean getAccountBean() {
        return accountBean;
    }
}
