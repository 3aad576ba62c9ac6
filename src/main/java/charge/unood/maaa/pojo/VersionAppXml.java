/*
 * Maps an XML data root whose url child Simple XML reads into a UrlXml.
 */
package charge.unood.maaa.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "data")
public class VersionAppXml {

    @Element(name = "url")
    private UrlXml url;
    public UrlXml getUrl() {
        return url;
    }

    public void setUrl(UrlXml url) {
        this.url = url;
    }

}
