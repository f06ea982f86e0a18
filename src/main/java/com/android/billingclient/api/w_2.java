package com.android.billingclient.api;

/**
 * The program's own device ROM description (placed in this package by the build that shrank it):
 * the ROM family (huawei, vivo, xiaomi, oppo, or the lower-cased manufacturer) and its version,
 * filled and cached by BaseSingleDbQuery.getRomInfo().
 */
public final class w_2 {
    public String brand;
    public String version;
}
