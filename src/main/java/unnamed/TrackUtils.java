package unnamed;

/**
 * What ISMA 1.0 says of a track.
 */
public class TrackUtils
{
    /**
     * The lowest ISMA profile (0 or 1) the track fits, -1 for none: MPEG-4 visual simple profile
     * level 0 or 1 fits profile 0, simple levels 2 and 3 and advanced simple levels 0 to 3 fit
     * profile 1; AAC LC of at most two channels and 48 kHz (high quality audio level 2) fits both.
     */
    public static int getIsmaTrackIndex(MediaTrack track)
    {
        try
        {
            Object descriptor = track.getDetails().getDescriptor();
            if ( track.getStreamType() == 5 && track.getFormatId() == 64 )
            {
                AudioSpecificConfig config = (AudioSpecificConfig) descriptor;
                if ( config.getProfile() == 2 && config.getChannels() <= 2 && config.getSampleRate() <= 48000 )
                {
                    return 0;
                }
            }
            else if ( track.getStreamType() == 4 && track.getFormatId() == 32 )
            {
                int profileLevel = ((SampleEntry) descriptor).getProfileLevel();
                if ( profileLevel == 8 || profileLevel == 1 )
                {
                    return 0;
                }
                if ( profileLevel == 2 || profileLevel == 3 || profileLevel >= 0xF0 && profileLevel <= 0xF3 )
                {
                    return 1;
                }
            }
        }
        catch (Exception e)
        {
        }
        return -1;
    }
}
