package unnamed;

/**
 * An element that carries the system test attributes; each getter gives the value read, "" when
 * not given (systemLanguage null).
 */
public interface SystemTestable {

    String getSystemAudioDesc();

    String getSystemBitrate();

    String getSystemCPU();

    String getSystemCaptions();

    String getSystemComponent();

    String getSystemLanguage();

    String getSystemOperatingSystem();

    String getSystemOverdubOrSubtitle();

    String getSystemRequired();

    String getSystemScreenDepth();

    String getSystemScreenSize();
}
