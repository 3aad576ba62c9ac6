package charge.unood.maaa.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProListPOJO {
    @SerializedName("filmname")
    @Expose
    private String filmname;
    @SerializedName("filmid")
    @Expose
    private String filmid;
    @SerializedName("format")
    @Expose
    private String format;
    @SerializedName("linkid")
    @Expose
    private String linkid;
    /**
     * Boxed Integer, so a missing or null value in the JSON stays null instead of becoming 0.
     */
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("taskid")
    @Expose
    private Integer taskid;
    @SerializedName("domain")
    @Expose
    private String domain;
    /**
     * The JSON key is "Server" with a capital S. Changing the annotation value to a different case
     * stops this field from being filled.
     */
    @SerializedName("Server")
    @Expose
    private String Server;
    /**
     * Kept as a String as received. Any numeric use needs explicit parsing.
     */
    @SerializedName("channelnumber")
    @Expose
    private String channelnumber;
    @SerializedName("dpi")
    @Expose
    private String dpi;
    /**
     * Maps the snake_case key channel_url onto the camelCase field channelUrl.
     */
    @SerializedName("channel_url")
    @Expose
    private String channelUrl;
    @SerializedName("noaccount")
    @Expose
    private String noaccount;
    /**
     * count_sec maps to countSec. Like type and taskid, it stays null when the key is absent.
     */
    @SerializedName("count_sec")
    @Expose
    private Integer countSec;
    @SerializedName("tvlogo")
    @Expose
    private String tvlogo;

    /**
     * @return The tvlogo
     */
    public String getTvlogo() {
        return tvlogo;
    }

    /**
     * @param tvlogo The tvlogo
     */
    public void setTvlogo(String tvlogo) {
        this.tvlogo = tvlogo;
    }

    /**
     * @return The filmname
     */
    public String getFilmname() {
        return filmname;
    }

    /**
     * @param filmname The filmname
     */
    public void setFilmname(String filmname) {
        this.filmname = filmname;
    }

    /**
     * @return The filmid
     */
    public String getFilmid() {
        return filmid;
    }

    /**
     * @param filmid The filmid
     */
    public void setFilmid(String filmid) {
        this.filmid = filmid;
    }

    /**
     * @return The format
     */
    public String getFormat() {
        return format;
    }

    /**
     * @param format The format
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @return The linkid
     */
    public String getLinkid() {
        return linkid;
    }

    /**
     * @param linkid The linkid
     */
    public void setLinkid(String linkid) {
        this.linkid = linkid;
    }

    /**
     * @return The type
     */
    public Integer getType() {
        // Can return null. Unboxing it into an int throws NullPointerException.
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @return The taskid
     */
    public Integer getTaskid() {
        return taskid;
    }

    /**
     * @param taskid The taskid
     */
    public void setTaskid(Integer taskid) {
        this.taskid = taskid;
    }

    /**
     * @return The domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @param domain The domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @return The Server
     */
    public String getServer() {
        return Server;
    }

    /**
     * @param Server The Server
     */
    public void setServer(String Server) {
        this.Server = Server;
    }

    /**
     * @return The channelnumber
     */
    public String getChannelnumber() {
        return channelnumber;
    }

    /**
     * @param channelnumber The channelnumber
     */
    public void setChannelnumber(String channelnumber) {
        this.channelnumber = channelnumber;
    }

    /**
     * @return The dpi
     */
    public String getDpi() {
        return dpi;
    }

    /**
     * @param dpi The dpi
     */
    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    /**
     * @return The channelUrl
     */
    public String getChannelUrl() {
        return channelUrl;
    }

    /**
     * @param channelUrl The channel_url
     */
    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    /**
     * @return The noaccount
     */
    public String getNoaccount() {
        return noaccount;
    }

    /**
     * @param noaccount The noaccount
     */
    public void setNoaccount(String noaccount) {
        this.noaccount = noaccount;
    }

    /**
     * @return The countSec
     */
    public Integer getCountSec() {
        // Can return null. Check for null before comparing or doing arithmetic.
        return countSec;
    }

    /**
     * @param countSec The count_sec
     */
    public void setCountSec(Integer countSec) {
        this.countSec = countSec;
    }
}
