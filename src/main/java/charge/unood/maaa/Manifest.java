/*
 * Holds string constants that name two custom permissions, for code that needs these names at
 * compile time.
 */
package charge.unood.maaa;

public final class Manifest {
    public static final class permission {
        public static final String BIND_DATA_CONSUMER = "org.videolan.vlc.permission.BIND_DATA_CONSUMER";
        public static final String READ_EXTENSION_DATA = "org.videolan.vlc.permission.READ_EXTENSION_DATA";
    }
}
