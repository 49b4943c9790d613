package unnamed;

import java.awt.Dimension;
import java.awt.TextField;

// LocationField - the text field a media location is typed into
//
public class LocationField extends TextField
{
	// the width asked for in pixels; 0 for the field's own
	private int	width;

	public LocationField(String text)
	{
		super(text);
	}

	public LocationField(String text, int width)
	{
		super(text);
		this.width = width;
	}

	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		return width > 0 ? new Dimension(width, size.height) : size;
	}
}
