/*
 * Sugar ORM record that stores one channel number string, read and written through a getter and
 * setter.
 */
package charge.unood.maaa.db;

import com.orm.SugarRecord;

public class FavoritesDB extends SugarRecord {
    String channelnumber;

    public String getChannelnumber() {
        return channelnumber;
    }

    public void setChannelnumber(String channelnumber) {
        this.channelnumber = channelnumber;
    }
}
