package com.mm.buss.commonmodule.talk;

/************************************************************************
 *	功能描述：对讲结果返回参数
 *
 ***********************************************************************/

public class TalkOutParam {

    /** error code */
    public int errorCode;

}
