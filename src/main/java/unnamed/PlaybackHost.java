package unnamed;

// PlaybackHost - what the player tells the window that hosts it
//
public interface PlaybackHost
{
	// The player's state changed: 0 nothing open, 1 ready, 2 playing, 3 paused.
	public void updatePlayControls(int state);

	// The sound was muted or turned on again.
	public void setMuted(boolean muted);

	// Media has loaded from the location.
	public void onMediaLoaded(String location);

	// The content opened asks for this size; negative when it asks for none.
	public void onPlaybackSizeChanged(int width, int height);
}
