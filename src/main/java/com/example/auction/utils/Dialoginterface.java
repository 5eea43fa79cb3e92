package com.example.auction.utils;

/**
 * Button callbacks of AllDialogView.
 */
public interface Dialoginterface {
    void confirm();

    void cancel();
}
