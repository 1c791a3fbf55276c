/*
 * Receives the scanned text, or "" when there is no result.
 */
package com.dalsatec.sdk.zxing;

public interface ScanListener {
    void onScanResult(String result);
}
