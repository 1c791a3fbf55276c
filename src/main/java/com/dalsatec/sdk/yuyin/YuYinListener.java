/*
 * Receives the recording's absolute file path once stopRecord has run.
 */
package com.dalsatec.sdk.yuyin;

public interface YuYinListener {
    void onRecordOver(String url);
}
