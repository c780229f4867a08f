/*
 * Stand-in for the Freshchat SDK's FreshchatConfig (see Freshchat.java): holds the settings the
 * app's start passes.
 */
package com.freshchat.consumer.sdk;

/**
 * Unlike the Freshchat SDK's config, which has getters, this stub only stores each value, and
 * nothing reads any of them back.
 */
public class FreshchatConfig {

    private final String appId;
    private final String appKey;
    private String domain;
    private boolean cameraCaptureEnabled;
    private boolean gallerySelectionEnabled;
    private boolean responseExpectationEnabled;
    private boolean fileSelectionEnabled;
    private boolean teamMemberInfoVisible;
    private boolean userEventsTrackingEnabled;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCameraCaptureEnabled(boolean enabled) {
        cameraCaptureEnabled = enabled;
    }

    public void setGallerySelectionEnabled(boolean enabled) {
        gallerySelectionEnabled = enabled;
    }

    public void setResponseExpectationEnabled(boolean enabled) {
        responseExpectationEnabled = enabled;
    }

    public void setFileSelectionEnabled(boolean enabled) {
        fileSelectionEnabled = enabled;
    }

    public void setTeamMemberInfoVisible(boolean visible) {
        teamMemberInfoVisible = visible;
    }

    public void setUserEventsTrackingEnabled(boolean enabled) {
        userEventsTrackingEnabled = enabled;
    }
}
