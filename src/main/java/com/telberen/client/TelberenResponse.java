package com.telberen.client;

/**
 * Base of every API response: the HTTP code, message and body set by TelberenClient, and the API
 * code and description that parse() reads from the body.
 */
public abstract class TelberenResponse {

    private int code;
    private String desc;
    private String body;
    private String dateStr;
    private String sessionId;

    protected int apiRetCode;
    protected String apiRetDesc;

    public abstract void parse();

    /**
     * Name of the response header carrying the server date used for a retry.
     */
    public abstract String getDateHeader();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetDesc() {
        return apiRetDesc;
    }
}
