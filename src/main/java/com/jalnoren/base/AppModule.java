package com.jalnoren.base;

import android.content.Context;

import com.jalnoren.plugins.pao.BasePao;
import com.jalnoren.utils.LogUtil;

/**
 * A module of the app: registered under its name with the implementation it hands out,
 * then set up once the SDKs are initialised.
 */
public abstract class AppModule<T> {

    protected final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public void register() {
        LogUtil.d("AppModule", getModuleName() + ": " + desc());
        BasePao.register(getModuleName(), getModuleImpl());
    }

    public void afterSDKInit() {
    }

    public abstract String desc();

    public abstract String getModuleName();

    protected abstract T getModuleImpl();
}
