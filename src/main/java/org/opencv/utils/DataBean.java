/*
 * Plain holder with one getter and setter per field, used both to build a request and to read its
 * reply; it has no logic of its own.
 */
package org.opencv.utils;

/**
 * AI 识别校验的请求体与返回数据（请求字段为空时不序列化）。
 */
public class DataBean {
    // 请求
    private String image;
    /**
     * Request fields are kept as Strings, so each can stay null when unset.
     */
    private String labelPosition;
    private String isGetResultImage;
    /**
     * Boxed Float, so the threshold can be left null rather than defaulting to 0.
     */
    private Float labelIouThreshold;
    private String verifyParams;
    private String isTripleBlock;
    /**
     * Timestamp held as text; its format is whatever the caller supplies.
     */
    private String sendTimestamp;
    // 返回
    private String result;
    private String labelIou;
    private String msg;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(String labelPosition) {
        this.labelPosition = labelPosition;
    }

    public String getIsGetResultImage() {
        return isGetResultImage;
    }

    public void setIsGetResultImage(String isGetResultImage) {
        this.isGetResultImage = isGetResultImage;
    }

    public Float getLabelIouThreshold() {
        return labelIouThreshold;
    }

    public void setLabelIouThreshold(Float labelIouThreshold) {
        this.labelIouThreshold = labelIouThreshold;
    }

    public String getVerifyParams() {
        return verifyParams;
    }

    public void setVerifyParams(String verifyParams) {
        this.verifyParams = verifyParams;
    }

    public String getIsTripleBlock() {
        return isTripleBlock;
    }

    public void setIsTripleBlock(String isTripleBlock) {
        this.isTripleBlock = isTripleBlock;
    }

    public String getSendTimestamp() {
        return sendTimestamp;
    }

    public void setSendTimestamp(String sendTimestamp) {
        this.sendTimestamp = sendTimestamp;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLabelIou() {
        return labelIou;
    }

    public void setLabelIou(String labelIou) {
        this.labelIou = labelIou;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
