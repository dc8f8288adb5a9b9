// Stand-in for the play SDK's local-file camera.
package com.mm.Api;

public class FileCamera extends Camera {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
