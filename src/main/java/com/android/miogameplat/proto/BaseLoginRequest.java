package com.android.miogameplat.proto;

import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.utils.MD5Util;

/**
 * Base request for login.
 * 
 */
public class BaseLoginRequest extends BaseRequest {

    // encrypted by MD5, maybe empty
    private String password;

    // third party ID, maybe empty
    private String thirdPartyID;

    public BaseLoginRequest(HeaderRequest headerRequest, String originalPassword) {
        super(headerRequest);
        this.password = MD5Util.md5(originalPassword);

        MioGameContext.InitContext initContext = MioGameContext.getInstance().getInitContext();
        if (initContext != null) {
            this.thirdPartyID = initContext.getGameID();
        }
    }
}
