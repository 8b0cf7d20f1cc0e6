package com.bramerel.sharekit;

/**
 * Told which native ad was clicked ("adclicked", "lang_clicked", "dialog_clicked"), so the screen
 * loads a fresh one when it comes back.
 */
public interface AdmobAdListener {
    void setAdClick(String state);
}
