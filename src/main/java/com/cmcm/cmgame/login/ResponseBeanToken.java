/*
 * Gson TypeToken that captures the ResponseBean type for deserialization, also holding a reference
 * to the TokenRequestTask that created it.
 */
package com.cmcm.cmgame.login;

import com.cmcm.cmgame.bean.ResponseBean;
import com.google.gson.reflect.TypeToken;

public class ResponseBeanToken extends TypeToken<ResponseBean> {
    public final TokenRequestTask owner;

    public ResponseBeanToken(TokenRequestTask task) {
        this.owner = task;
    }
}
