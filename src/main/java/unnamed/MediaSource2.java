package unnamed;

// MediaSource2 - a media stream the player hands to its host to be opened on its own
//
public interface MediaSource2
{
}
