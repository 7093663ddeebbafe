package com.lanrezo.ppmonitor.entity;

/**
 * Settings the server gives every client; a field the server leaves out stays null.
 */
public class GlobalData {

    private String demo;
    /**
     * Idle seconds before the screen is blacked out.
     */
    private String closeSceneTime;

    public String getDemo() {
        return demo;
    }

    public String getCloseSceneTime() {
        return closeSceneTime;
    }
}
