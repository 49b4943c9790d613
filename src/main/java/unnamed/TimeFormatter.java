/*
 * Converts a time in seconds into an hours, minutes and seconds string, padding each part to at
 * least two digits.
 */
package unnamed;

public class TimeFormatter {
	
	private int hours;
	private int minutes;
	private int seconds;
	private int millis;
	private String text;
	
	public final void setTime(double time) {
		// The cast applies to time before the division: for 3725.9, hours is 1, minutes is 125/60
		// = 2 and seconds is 5, so toString yields 01:02:05.
		hours = (int)time/3600;
		time -= hours*3600;
		minutes = (int)time/60;
		time -= minutes*60;
		seconds = (int)time;
		millis = 0;
	}
	
	public final String toString() {
		if (hours < 10)
			text = new StringBuffer("0").append(hours).toString();
		else
			text = Integer.toString(hours);
		if (minutes < 10)
			text = new StringBuffer(text).append(":0").append(
				Integer.toString(minutes)).append(":").toString();
		else 
			text = new StringBuffer(text).append(":").append(
				Integer.toString(minutes)).append(":").toString();
		if (seconds < 10)
			text = new StringBuffer(text).append("0").append(
				Integer.toString(seconds)).toString();
		else 
			text = new StringBuffer(text).append(
				Integer.toString(seconds)).toString();
		return text;
	}
}
