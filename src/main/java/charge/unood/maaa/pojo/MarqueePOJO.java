/*
 * Holds a marquee notice and its position, read by Gson from the JSON keys notice and position.
 */
package charge.unood.maaa.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarqueePOJO {
    @SerializedName("notice")
    @Expose
    private String notice;
    @SerializedName("position")
    @Expose
    private String position;

    /**
     * @return The notice
     */
    public String getNotice() {

        // Strips carriage returns, newlines and tabs so the notice reads as one line; a null
        // notice throws NullPointerException here.
        return notice.replace("\r","").replace("\n","").replace("\t","");
    }

    /**
     * @param notice The notice
     */
    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * @return The position
     */
    public String getPosition() {
        return position;
    }

    /**
     * @param position The position
     */
    public void setPosition(String position) {
        this.position = position;
    }
}
