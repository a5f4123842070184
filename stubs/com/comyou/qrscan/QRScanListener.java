// Stand-in for the com.comyou.qrscan scanner library, which no registry here serves: see QRScanManager.
package com.comyou.qrscan;

public interface QRScanListener {
    void onScanResult(String result);
}
