/*
 * Carries one HTTP reply as text fields plus two integer cost values. setRespHeader also scans the
 * raw header block to fill the date and session id that getDate and getSessionId return. Every
 * string starts empty, so unset fields read as "" rather than null.
 */
package com.telberen.client;

public class HttpUrlConnectProxyResponse {
    private String resp_content = "";
    private String resp_code = "";
    private String resp_header = "";
    private String resp_msg = "";
    private String m_strSession = "";
    private String m_strDate = "";
    private int m_iSslCost = 0;
    private int m_iApiCost = 0;
    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    public void setRespContent(String rspContent) {
        resp_content = rspContent;
    }

    public void setRespCode(String rspCode) {
        resp_code = rspCode;
    }

    public void setRespHeader(String rspHeader) {
        resp_header = rspHeader;

        // Each lookup expects the exact lowercase key followed by a colon and one space, with a
        // CRLF ending the value; the value is the text between them.
        String strSubSeq = "x-pcs-date: ";
        if (resp_header.contains(strSubSeq)) {
            int iBg = resp_header.indexOf(strSubSeq) + strSubSeq.length();
            int iEn = resp_header.indexOf("\r\n", iBg);
            m_strDate = resp_header.substring(iBg, iEn);
        }
        // x-hs-date is a fallback, read only when x-pcs-date gave nothing: for "x-pcs-date:
        // D1\r\nx-hs-date: D2\r\n" the date is D1, and with only the second line it is D2.
        strSubSeq = "x-hs-date: ";
        if (m_strDate.length() <= 0) {
            if (resp_header.contains(strSubSeq)) {
                int iBg = resp_header.indexOf(strSubSeq) + strSubSeq.length();
                int iEn = resp_header.indexOf("\r\n", iBg);
                m_strDate = resp_header.substring(iBg, iEn);
            }
        }

        strSubSeq = "x-pcs-session-id: ";
        if (resp_header.contains(strSubSeq)) {
            int iBg = resp_header.indexOf(strSubSeq) + strSubSeq.length();
            int iEn = resp_header.indexOf("\r\n", iBg);
            m_strSession = resp_header.substring(iBg, iEn);
        }
    }

    public void setRespMsg(String rspMsg) {
        resp_msg = rspMsg;
    }

    public void setSslCost(int iSslCost) {
        m_iSslCost = iSslCost;
    }

    public void setApiCost(int iApiCost) {
        m_iApiCost = iApiCost;
    }

    public int getSslCost() {
        return m_iSslCost;
    }

    public int getApiCost() {
        return m_iApiCost;
    }

    /**
     * Parses the stored code string on each call, so setRespCode must have stored a decimal number
     * first; the empty default makes parseInt throw NumberFormatException.
     */
    public int getRespCode() {
        int iCode = Integer.parseInt(resp_code);
        return iCode;
    }

    public String getRespMsg() {
        return resp_msg;
    }

    public String getBody() {
        return resp_content;
    }

    public String getSessionId() {
        return m_strSession;
    }

    public String getDate() {
        return m_strDate;
    }

    @Override
    public String toString() {
        return "HttpUrlConnectProxyResponse{" +
                "resp_content='" + resp_content + '\'' +
                ", resp_code='" + resp_code + '\'' +
                ", resp_header='" + resp_header + '\'' +
                ", resp_msg='" + resp_msg + '\'' +
                ", m_strSession='" + m_strSession + '\'' +
                ", m_strDate='" + m_strDate + '\'' +
                ", m_iSslCost=" + m_iSslCost +
                ", m_iApiCost=" + m_iApiCost +
                '}';
    }
}
