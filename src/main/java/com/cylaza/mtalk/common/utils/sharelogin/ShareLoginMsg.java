/*
 * Serializable holder for one third-party login result: an open id, an auth code and the raw JSON
 * response. All three are set only in the constructor and are read through getters, since there
 * are no setters.
 */
package com.cylaza.mtalk.common.utils.sharelogin;

import java.io.Serializable;

public class ShareLoginMsg implements Serializable{
    private static final long serialVersionUID = 6933702469402688084L;

    private String openId;
    private String authCode;
    private String resultJson;

    public ShareLoginMsg(String openId, String authCode, String resultJson) {
        this.openId = openId;
        this.authCode = authCode;
        this.resultJson = resultJson;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getResultJson() {
        return resultJson;
    }

}
