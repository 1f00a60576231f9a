/*
 * Generic envelope for a server reply: a numeric code, a success flag and a message, three string
 * settings and a coin total, with the payload typed by T. Accessors only; nothing is validated or
 * converted.
 */
package evdero.freesubscribers.youtubers.network;

public class ResponseBase<T> {

    /**
     * Fields carry no SerializedName, so Gson, if used, matches JSON keys spelled exactly like
     * these field names, capitals included.
     */
    private int ResponseCode;
    private boolean Result;
    private String ResponseMsg;
    private String autoplay;
    private String auto_channel;
    private String remove_ad;
    /**
     * Payload whose type each caller fixes through T; it stays null until setResultData or a
     * mapper fills it.
     */
    private T ResultData;
    private String total_coin;
    public int getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(int responseCode) {
        ResponseCode = responseCode;
    }


    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        ResponseMsg = responseMsg;
    }

    public String getAutoPlay() {
        return autoplay;
    }

    public void setAutoplay(String autoplay) {
        this.autoplay = autoplay;
    }

    public String getAutoChannel() {
        return auto_channel;
    }

    public void setAuto_channel(String auto_channel) {
        this.auto_channel = auto_channel;
    }

    public String getRemove_ad() {
        return remove_ad;
    }

    public void setRemove_ad(String remove_ad) {
        this.remove_ad = remove_ad;
    }

    public T getResultData() {
        return ResultData;
    }

    public void setResultData(T resultData) {
        ResultData = resultData;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }


}
