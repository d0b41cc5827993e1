package com.pelvador.hrl.huawei.common;

/**
 * Request codes must stay distinct so activity results can be matched to login or the purchase
 * flow that started them.
 */
public class Constants {
    // request code for login
    public final static int REQ_CODE_LOGIN = 2001;
    // request code for pay
    public final static int REQ_CODE_BUYWITHPRICE = 4001;
    // request code for pay
    public final static int REQ_CODE_BUY = 4002;
    // request code for pay
    public final static int REQ_CODE_BUYWITHPRICE_CONTINUE = 4005;
}
