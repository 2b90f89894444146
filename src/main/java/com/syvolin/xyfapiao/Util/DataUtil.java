package com.syvolin.xyfapiao.Util;

/**
 * 共享数据
 */
public class DataUtil {

    /**
     * 本次发票来自哪种方式（FaPiaoEnum 常量名），由 CodeAction.doAction 设置
     */
    public static String codeSrcType = "";
}
