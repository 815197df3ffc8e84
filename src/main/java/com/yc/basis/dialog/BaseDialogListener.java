package com.yc.basis.dialog;

/**
 * Dialog callback; cancel has an empty default, so only ok must be implemented.
 */
public interface BaseDialogListener {
    void ok(Object obj);

    default void cancel(Object obj) {
    }
}
