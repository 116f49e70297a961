package com.fenvitor.player.channels24.service.response;

/**
 * The upload server's answer, such as {"error":false,"message":"File uploaded successfully"}.
 */
public class UploadResponse {

    /**
     * Only message is mapped. Gson skips the answer's error field.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
