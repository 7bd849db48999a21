/*
 * Holds the process-wide IAgreement that AgreementBuilder.show and other callers reach through
 * get. get lazily creates this class as the default under the class lock, and setImpl swaps in
 * another implementation; passing null makes the next get build a new default. The default does
 * nothing: its boolean methods return false, getAgreementPath returns an empty string, and each
 * builder method returns a new builder of type CUSTOM.
 */
package com.ralbetec.jalnoren.agreement.base;

import android.app.Activity;

import com.ralbetec.jalnoren.agreement.base.common.AgreementBuilder;
import com.ralbetec.jalnoren.agreement.base.common.IAgreement;

/**
 * @Description 协议管理
 */
public class AgreementManager implements IAgreement{
    private static IAgreement instance;
    public static synchronized IAgreement get() {
        if(instance == null){
            instance = new AgreementManager();
        }
        return instance;
    }
    public static void setImpl(IAgreement impl){
        instance = impl;
    }

    @Override
    public boolean isAgreementUpdate(int type) {
        return false;
    }

    @Override
    public AgreementBuilder showAgreement(int type) {
        return new AgreementBuilder();
    }

    @Override
    public String getAgreementPath(int type) {
        return "";
    }

    @Override
    public AgreementBuilder showAgreementByPostH5(String h5Url) {
        return new AgreementBuilder();
    }

    @Override
    public AgreementBuilder showAgreementByPath(String path) {
        return new AgreementBuilder();
    }

    @Override
    public boolean showAgreement(Activity activity, AgreementBuilder builder) {
        return false;
    }

    @Override
    public AgreementBuilder showAgreementByUrl(String url) {
        return new AgreementBuilder();
    }
    @Override
    public void updateAgreement() {

    }
}
