/*
 * Pairs a session id with a token id as two nullable strings, on top of whatever ParentModel
 * supplies, with one setter and one getter each.
 */
package com.prinotro.kihmarl.models;

import java.io.Serializable;

public class LiveSessionTokenModel extends ParentModel implements Serializable{
    private String mSessionId, mTokenId;

    public String getmSessionId() {
        return mSessionId;
    }

    public void setmSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public String getmTokenId() {
        return mTokenId;
    }

    public void setmTokenId(String mTokenId) {
        this.mTokenId = mTokenId;
    }
}
