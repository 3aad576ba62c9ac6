/*
 * Maps the TV-logo XML data root; Simple XML reads its url element into a UrlTvLogoXml.
 */
package charge.unood.maaa.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "data")
public class VersionTvLogoXml {

    @Element(name = "url")
    private UrlTvLogoXml url;

    public UrlTvLogoXml getUrl() {
        return url;
    }

    public void setUrl(UrlTvLogoXml url) {
        this.url = url;
    }

}
