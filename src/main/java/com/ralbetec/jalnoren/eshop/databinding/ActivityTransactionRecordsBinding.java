/*
 * Inflates activity_transaction_records and keeps only its root view, with no child lookups; the
 * private constructor leaves inflate as the way to build one.
 */
package com.ralbetec.jalnoren.eshop.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.ralbetec.jalnoren.eshop.R;

/**
 * The view binding of activity_transaction_records.
 */
public final class ActivityTransactionRecordsBinding {
    private final View root;

    private ActivityTransactionRecordsBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static ActivityTransactionRecordsBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes are not applied.
        return new ActivityTransactionRecordsBinding(inflater.inflate(R.layout.activity_transaction_records, null, false));
    }
}
