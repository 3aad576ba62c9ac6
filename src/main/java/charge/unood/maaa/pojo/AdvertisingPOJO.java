/*
 * One advertisement from RESTful.ad's JSON array: its position, whether it is an image or a stream
 * (see flag), and its source. Gson fills the private fields by reflection.
 */
package charge.unood.maaa.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdvertisingPOJO {
    @SerializedName("position")
    @Expose
    private String position;
    /**
     * "圖片" for an image ad, "串流" for a stream ad.
     */
    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("src")
    @Expose
    private String src;

    public String getPosition() {
        return position;
    }

    public String getFlag() {
        return flag;
    }

    public String getSrc() {
        return src;
    }
}
