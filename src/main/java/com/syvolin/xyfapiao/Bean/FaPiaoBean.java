/*
 * Plain data holder for one invoice record, filled only through its constructor and read through a
 * few getters. FaPiaoBeanSqlUtil stores it whole as Gson JSON, so field names are the stored JSON
 * keys, and renaming a field leaves it null when older rows are read back. YYOCRUtils sets the
 * image path, the raw decoded text, the number, the date and the amount list, and passes empty
 * strings and lists for the rest.
 */
package com.syvolin.xyfapiao.Bean;

import java.util.List;

/**
 * 一条发票记录
 */
public class FaPiaoBean {

    private Long id;
    /**
     * Key of the fapiao table; YYOCRUtils fills it from TimeUtils.createID, while id is passed as
     * null.
     */
    private String faPiaoID;
    private String type;
    private String state;
    private String imgPath;
    /**
     * Whole decoded text from the image, or an empty string when none was read.
     */
    private String result;
    private String num;
    private String time;
    private String company;
    private String taxNum;
    private List<String> fyxmList;
    private List<String> chargesList;
    private List<String> unitList;
    private List<String> priceList;
    private List<String> numbList;
    private List<String> addressList;
    private List<String> phoneList;
    private String bank;
    private List<String> taxList;
    private boolean isCheck;
    private boolean isUpload;
    private String createTime;

    public FaPiaoBean(Long id, String faPiaoID, String type, String state, String imgPath, String result,
                      String num, String time, String company, String taxNum, List<String> fyxmList,
                      List<String> chargesList, List<String> unitList, List<String> priceList,
                      List<String> numbList, List<String> addressList, List<String> phoneList, String bank,
                      List<String> taxList, boolean isCheck, boolean isUpload, String createTime) {
        this.id = id;
        this.faPiaoID = faPiaoID;
        this.type = type;
        this.state = state;
        this.imgPath = imgPath;
        this.result = result;
        this.num = num;
        this.time = time;
        this.company = company;
        this.taxNum = taxNum;
        this.fyxmList = fyxmList;
        this.chargesList = chargesList;
        this.unitList = unitList;
        this.priceList = priceList;
        this.numbList = numbList;
        this.addressList = addressList;
        this.phoneList = phoneList;
        this.bank = bank;
        this.taxList = taxList;
        this.isCheck = isCheck;
        this.isUpload = isUpload;
        this.createTime = createTime;
    }

    public String getFaPiaoID() {
        return faPiaoID;
    }

    public String getType() {
        return type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }

    /**
     * 金额：numbList 的第一项
     */
    public String getMoney() {
        // For a failed recognition numbList is empty and this returns ""; for ["300.00"] it
        // returns "300.00".
        return numbList.isEmpty() ? "" : numbList.get(0);
    }
}
