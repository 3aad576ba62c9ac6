package charge.unood.maaa.pojo;

import org.simpleframework.xml.Root;

/**
 * The TV logo archive's version and link, in the same shape as the app's.
 */
@Root(name = "url")
public class UrlTvLogoXml extends UrlXml {
}
