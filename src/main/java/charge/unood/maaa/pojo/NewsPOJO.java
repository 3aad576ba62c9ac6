/*
 * One notice from RESTful.news's JSON array, read from its "notice" member.
 */
package charge.unood.maaa.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsPOJO {
    @SerializedName("notice")
    @Expose
    private String notice;

    public String getNotice() {
        return notice;
    }
}
