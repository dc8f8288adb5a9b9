package com.telberen.client;

/**
 * Base of the device (DMS) responses, whose XML body each subclass parses itself.
 */
public abstract class DmsApiResponse extends TelberenResponse {

    @Override
    public String getDateHeader() {
        return "Date";
    }
}
