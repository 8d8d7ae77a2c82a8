/*
 * Callback that receives either a union ID together with its first-link time, or an error
 * description.
 */
package com.eldatix.unionid;

public interface UnionGetLinstener {

    void  returnUnid(String unionId,String userFristLink);

    void returnError(String err);
}
