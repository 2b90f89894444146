/*
 * Defines the six invoice entry modes that CodeAction.doAction switches on, each with a display
 * name, a description, an icon resource and a VIP flag. Only the two batch modes, PngList and
 * CameraList, are flagged as VIP.
 */
package com.syvolin.xyfapiao.OCR;

import com.syvolin.xyfapiao.R;

/**
 * 发票扫描方式
 */
public enum FaPiaoEnum {

    Scan("扫描二维码", "扫描发票二维码", R.drawable.scan, false),
    Camera("拍照识别", "拍照提取发票信息", R.drawable.m_camera, false),

    Png("发票图片", "提取发票图片信息", R.drawable.m_img, false),
    PngList("批量图片", "批量识别发票图片", R.drawable.m_img_list, true),
    CameraList("批量拍照", "批量拍照提取发票信息", R.drawable.m_camera_list, true),
    PDF("PDF发票", "导入本地PDF发票", R.drawable.m_pdf, false);


    /**
     * The setters change fields on the shared enum constant, so a change is seen by every use of
     * that mode for the rest of the process.
     */
    private String name;
    private String detail;
    private int img;
    private boolean isVIP;

    private FaPiaoEnum(String name, String detail, int img, boolean isVIP) {
        this.name = name;
        this.detail = detail;
        this.img = img;
        this.isVIP = isVIP;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }


}
