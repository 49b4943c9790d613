package unnamed;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// SceneInfo - the control bar under the scene: Play/Pause, Stop and Mute, following the player
//
public class SceneInfo extends Panel implements PlaybackHost, ActionListener, ItemListener
{
	private MediaView	view;
	private Button		playButton = new Button("Play/Pause"),
						stopButton = new Button("Stop");
	private Checkbox	muteBox = new Checkbox("Mute");

	public SceneInfo(MediaView view)
	{
		super(new FlowLayout(FlowLayout.LEFT));
		this.view = view;
		add(playButton);
		add(stopButton);
		add(muteBox);
		playButton.addActionListener(this);
		stopButton.addActionListener(this);
		muteBox.addItemListener(this);
	}

	// Follows the player from now on.
	public void start()
	{
		updatePlayControls(view.getState());
		setMuted(view.isMuted());
		view.addPlayerListener(this);
	}

	public void shutdown()
	{
		view.removeListener(this);
	}

	public void updatePlayControls(int state)
	{
		playButton.setEnabled(state != 0);
		stopButton.setEnabled(state == 2 || state == 3);
	}

	public void setMuted(boolean muted)
	{
		muteBox.setState(muted);
	}

	// The bar keeps its own size whatever the content's.
	public void onPlaybackSizeChanged(int width, int height)
	{
	}

	public void onMediaLoaded(String location)
	{
	}

	// Play/Pause starts, pauses or resumes as the state asks; Stop goes back to the start.
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if (e.getSource() == stopButton)
				view.rewind();
			else if (view.getState() == 2)
				view.pause();
			else if (view.getState() == 3)
				view.resume();
			else
				view.start();
		}
		catch (Exception ex)
		{
			System.out.println(ex);
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		view.setMuted(muteBox.getState());
	}
}
