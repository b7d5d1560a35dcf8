/*
 * Known app versions, each pairing an integer code with a display name; for example, V1.0.1 maps
 * to 10001.
 */
package com.vellezo.fanfan.context.config;

public enum Version {

    V1_0_0(10000, "V1.0.0"),
    V1_0_1(10001, "V1.0.1");

    Version(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public int versionCode;

    public String versionName;
}
