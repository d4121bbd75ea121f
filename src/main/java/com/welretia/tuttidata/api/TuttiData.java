/*
 * Holds one TuttiDataImplementation, made at class load, and returns it as the TuttiDataAPI for
 * every caller.
 */
package com.welretia.tuttidata.api;

import com.welretia.tuttidata.management.TuttiDataImplementation;

/**
 * 入口 - 全局唯一的TuttiData实例
 */
public class TuttiData {

    private static final TuttiDataAPI instance = new TuttiDataImplementation();

    private TuttiData() {}

    public static TuttiDataAPI getInstance() {
        return instance;
    }
}
