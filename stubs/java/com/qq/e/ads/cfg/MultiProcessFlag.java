// Stand-in for the GDT ad SDK's MultiProcessFlag: the real SDK can't be had here.
package com.qq.e.ads.cfg;

public final class MultiProcessFlag {
    public static void setMultiProcess(boolean multiProcess) {
    }
}
