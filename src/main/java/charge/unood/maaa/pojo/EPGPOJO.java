/*
 * One programme slot from get_epg. Gson parses start and end with the date pattern set in RESTful,
 * and EpgList prints them as HH:mm.
 */
package charge.unood.maaa.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class EPGPOJO {
    @SerializedName("start")
    @Expose
    private Date startTime;
    @SerializedName("end")
    @Expose
    private Date endTime;
    @SerializedName("text")
    @Expose
    private String text;

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getText() {
        return text;
    }
}
