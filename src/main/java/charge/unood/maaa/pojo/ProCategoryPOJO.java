/*
 * One category from pro_list: its name, plus its channels, which arrive under the JSON key "list"
 * as ProListPOJO entries.
 */
package charge.unood.maaa.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProCategoryPOJO {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("list")
    @Expose
    private List<ProListPOJO> proList;

    public String getName() {
        return name;
    }

    public List<ProListPOJO> getProList() {
        return proList;
    }
}
