/*
 * Answers static questions about the running platform. getOsType classifies the os.name property
 * into a small integer code. The other methods test whether optional classes can be loaded through
 * Class.forName. The four has* checks each keep their answer in a pair of static flags, so each
 * probe runs at most once per class load. hasCodecPlugin keeps nothing and probes again on every
 * call.
 */
package unnamed;

public class PlatformSupport {

    // Type of Operating Systems.

    private static int osType = 0x0;
    private static boolean unusedFlag = false; 

    // Class and (J)ava (V)irtual (M)achine specific flags.

    private static boolean hasJava2D = false;
    /**
     * Each Checked flag pairs with the has flag above it and is set before the probe runs, so a
     * failed probe is remembered as false rather than retried.
     */
    private static boolean java2DChecked = false;
    private static boolean hasSound = false;
    private static boolean soundChecked = false;
    private static boolean hasJpeg = false;
    private static boolean jpegChecked = false;
    private static boolean hasImageIO = false;
    private static boolean imageIOChecked = false;

    // Returns 1 for Windows, 2 for Linux, 3 for Mac, otherwise 0.
    public static int getOsType() {

        // Stays 0 when no name matches.
        int ooss = 0;
        
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName != null) {
            osName = osName.toLowerCase();
            // Matching is by substring for windows and linux but by prefix for mac; "Mac OS X"
            // becomes "mac os x" and gives 3, "Windows 10" gives 1.
            if (osName.indexOf("windows") != -1) {
                ooss = 1;
            } else if (osName.indexOf("linux") != -1) {
                ooss = 2;
            } else if (osName.startsWith("mac")) {
                ooss = 3;
            }
        }
        return ooss;
    }

    public static boolean hasImageIO() {
        if (!imageIOChecked) {
            // Set before the attempt, so an exception still counts as a completed check.
            imageIOChecked = true;
            try {
                Class.forName("javax.imageio.ImageReader");
                hasImageIO = true;
            } catch (Exception e) {
            }
        }

        return hasImageIO;
    }

    public static boolean hasJava2D() {
        if (java2DChecked == false) {
            java2DChecked = true;
            try {
                // Both classes must load; if either throws, hasJava2D stays false.
                Class.forName("java.awt.Graphics2D");
                Class.forName("java.awt.geom.AffineTransform");
                hasJava2D = true;
            }
            catch (Exception e) {
            }
        }

        return hasJava2D;
    }
    
    public static boolean hasSound() {
        if (soundChecked == false) {
            soundChecked = true;
            try {
                Class.forName("javax.sound.sampled.DataLine");
                hasSound = true;
            }
            catch (Exception e) {
            }
        }

        return hasSound;
    }
    
    public static boolean hasJpeg() {
        if (!jpegChecked) {
            jpegChecked = true;
            try {
                Class.forName("com.sun.image.codec.jpeg.JPEGImageDecoder");
                hasJpeg = true;
            }
            catch (Exception e) {
            }
        }

        return hasJpeg;
    }
        
    public static boolean hasCodecPlugin() {
        boolean ok = false;
        
        try {
            // Loads the named class, creates it through its no-argument constructor, casts it to
            // Probe and calls check. Any Throwable along the way, including linkage errors or a
            // failed cast, leaves the result false.
            Class cls = Class.forName("as8");
            Probe probe = (Probe)cls.newInstance();
            probe.check();
            ok = true;
        } catch (Throwable t) {
        }
        
        return ok;
    }
    
}
