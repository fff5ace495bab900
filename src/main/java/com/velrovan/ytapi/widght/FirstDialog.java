package com.velrovan.ytapi.widght;

/**
 * Holds the listener of the consent dialog (NewFirstDialog).
 */
public class FirstDialog {

    public interface OnDialogListener {
        void onAgree();

        void onNotAgree();

        void onUserAgreement();

        void onPrivacy();
    }
}
