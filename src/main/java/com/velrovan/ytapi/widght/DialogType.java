package com.velrovan.ytapi.widght;

public enum DialogType {
    /**
     * A message with a single button.
     */
    ONLY_BTN_DIALOG
}
