package com.prisario.privacy;

/**
 * Where the privacy policy text comes from: an asset file of the app and the address of the
 * published copy.
 */
public class PrivacyConfig {
    private String fileName;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
