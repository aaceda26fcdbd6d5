package com.talriren.citrus;

/**
 * The wallet user stored on the device (AppSettings CITRUS_USER, read by Util.getCitrusUser).
 */
public class Citrususer {
}
