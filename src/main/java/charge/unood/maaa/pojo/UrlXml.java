/*
 * Maps a url element with version and link children. Simple XML requires both by default, so a
 * missing child makes the read fail.
 */
package charge.unood.maaa.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "url")
public class UrlXml {

    @Element(name = "version")
    private String version;
    @Element(name = "link")
    private String link;

    public String getVersion() {
        return version;
    }

    public String getLink() {
        return link;
    }
}
