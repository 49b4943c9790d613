/*
 * Validates a set of animation attributes (from, to, by, values, keyTimes, keySplines, calcMode,
 * additive, accumulate, dur, repeatDur, repeatCount) and turns them into two parallel arrays. keys
 * holds fractions of one cycle from 0 to 1, and keyValues holds the values at those fractions. The
 * constructor works in a fixed order: it rejects impossible combinations with
 * IllegalArgumentException, normalizes modes, drops overridden attributes with warnings, chooses a
 * calcOp, then runs computeLoop and computeKeys. Subclasses supply the value type through
 * createKeyValues, addition through combine, and paced spacing through distance.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class AnimationInterpolation
{
	/**
	 * When true, the constructor prints its finished state via toString.
	 */
	private static boolean debug = false;

	/**
	 * Records which attributes drive the keys: 1 from-to, 2 from-by, 3 to only, 4 by only, 5
	 * values, 6 values with keyTimes. It stays 0 when only a path, or from with a path, is given,
	 * and then no keys are built.
	 */
	private int calcOp;

	private Object base;
	private Object from;
	private Object to;
	private Object by;
	private Object[] values;

	private TimingValue duration;
	private TimingValue repeatDuration;
	private Float repeatCount;
	private boolean accumulate;

	private Float[] keyTimes;
	private Float[] keySplines;
	private String path;

	private String calcModeName;
	/**
	 * 0 discrete, 1 linear, 2 paced, 3 spline, as set by setCalcMode.
	 */
	private int calcMode;

	private String accumulateName;
	/**
	 * 0 for sum, 1 for none; computeLoop reads the boolean accumulate field, not this mode.
	 */
	private int accumulateMode;

	private String additiveName;
	/**
	 * 0 for sum, 1 for replace; the constructor turns sum into replace when there is no base.
	 */
	private int additiveMode;

	private int version = 1;

	// shared key constants, created once only
	private static final Float ZERO_KEY = new Float(0.0f);
	private static final Float HALF_KEY = new Float(0.5f);
	private static final Float ONE_KEY = new Float(1.0f);

	/**
	 * Parallel arrays of equal length filled by computeKeys; a key may repeat to mark a step. Both
	 * stay null when calcOp is 0 or a build method rejects its input.
	 */
	private Float[] keys;
	private Object[] keyValues;
	private boolean loop;
	private TimingValue cycleInterval;

	/**
	 * Created lazily by addWarning and addError, so null means nothing was recorded.
	 */
	private Vector warnings = null;
	private Vector errors = null;

	/**
	 * Loaded once at class initialization for the default locale; messages are read by short keys,
	 * and some are MessageFormat patterns filled with attribute names.
	 */
	private static ResourceBundle resources =
		ResourceBundle.getBundle("galbeza.resources.AnimationInterpolationRes",
			Locale.getDefault());

	public AnimationInterpolation(
		Object base,
		Object from,
		Object to,
		Object by,
		Object[] values,
		String calcModeName,
		String accumulateName,
		String additiveName,
		Float[] keyTimes,
		Float[] keySplines,
		String path,
		TimingValue duration,
		TimingValue repeatDuration,
		Float repeatCount,
		boolean accumulate)
	{
		// The three checks below apply only when path is null, so a path alone, or from with a
		// path, gets through.
		String s = null;

		// neither values, from, to, by nor path is given
		if (values == null && from == null && to == null && by == null && path == null)
		{
			s = resources.getString("a");
			addError(s);
			throw new IllegalArgumentException(s);
		}

		// from is given without to or by
		if (values == null && from != null && to == null && by == null && path == null)
		{
			s = resources.getString("b");
			addError(s);
			throw new IllegalArgumentException(s);
		}

		// to and/or by is given without from, path or base
		if
			(
				values == null
				&&
				from == null
				&&
				(to != null || by != null)
				&&
				path == null
				&&
				base == null
			)
		{
			s = resources.getString("c");
			addError(s);
			throw new IllegalArgumentException(s);
		}

		this.base = base;
		this.from = from;
		this.to = to;
		this.by = by;
		this.values = values;

		// Each setter throws IllegalArgumentException for an unknown name, so a bad mode is
		// rejected before dur is checked.
		this.setCalcMode(calcModeName);
		this.setAccumulate(accumulateName);
		this.setAdditive(additiveName);

		this.keyTimes = keyTimes;
		this.keySplines = keySplines;
		this.path = path;

		if (duration == null)
		{
			s = resources.getString("d");
			addError(s);
			throw new IllegalArgumentException(s);
		}
		// the duration must be definite
		if (duration.getType() != 1)
		{
			s = resources.getString("e");
			addError(s);
			throw new IllegalArgumentException(s);
		}
		// dur must be positive because computeLoop uses it as the length of one cycle.
		if (duration.getMillis() <= 0)
		{
			s = new MessageFormat(resources.getString("f"))
					.format(new Object[] { "dur" });
			addError(s);
			throw new IllegalArgumentException(s);
		}
		this.duration = duration;

		// an invalid repeatDur (neither definite nor indefinite, or <= 0) is ignored with a warning
		if (repeatDuration != null)
		{
			// Type 9 passes through and later makes computeLoop set loop.
			if
				(
					repeatDuration.getType() != 1
					&&
					repeatDuration.getType() != 9
				)
			{
				addWarning(resources.getString("o"));
				repeatDuration = null;
			}
			else if
				(
					repeatDuration.getType() == 1
					&&
					repeatDuration.getMillis() <= 0
				)
			{
				s = new MessageFormat(resources.getString("n"))
						.format(new Object[] { "repeatDur" });
				addWarning(s);
				repeatDuration = null;
			}
		}
		this.repeatDuration = repeatDuration;

		// check length of values and keyTimes
		String s1 = null;
		String s2 = null;
		// keyTimes must match values one to one, and keySplines must have one entry fewer, one per
		// interval; for example, 4 values need 4 keyTimes and 3 keySplines. Either array without
		// values is an error. When both lengths are wrong, the keySplines message is the one
		// reported because it is checked second.
		if (values == null)
		{
			if (keyTimes != null)
			{
				s1 = "values";
				s2 = "keyTimes";
			}
			else if (keySplines != null)
			{
				s1 = "values";
				s2 = "keySplines";
			}
		}
		else
		{
			if
				(
					(keyTimes != null)
					&&
					(values.length != keyTimes.length)
				)
			{
				s1 = "values";
				s2 = "keyTimes";
			}

			// check length of values and keySplines
			if
				(
					keySplines != null
					&&
					(values.length - 1 != keySplines.length)
				)
			{
				s1 = "values";
				s2 = "keySplines";
			}
		}

		if (s1 != null)
		{
			s = new MessageFormat(resources.getString("i"))
					.format(new Object[] { s1, s2 });
			addError(s);
			throw new IllegalArgumentException(s);
		}

		// a repeatCount <= 0 is ignored with a warning
		if (repeatCount != null && repeatCount.floatValue() <= 0.0f)
		{
			s = new MessageFormat(resources.getString("n"))
					.format(new Object[] { "repeatCount" });
			addWarning(s);
			repeatCount = null;
		}
		this.repeatCount = repeatCount;

		this.accumulate = accumulate;

		// without a base value, additive "sum" falls back to "replace"
		if (this.getAdditive() == 0)
		{
			if (base == null)
			{
				this.setAdditive("replace");
			}
		}

		// apply precedence rules: values over from, to and by; to over by

		// a.precedence1
		if (values != null)
		{
			if (from != null)
			{
				s = new MessageFormat(resources.getString("j"))
						.format(
							new Object[]
							{
								"values", "from"
							});
				addWarning(s);
				this.from = null;
			}
			if (to != null)
			{
				s = new MessageFormat(resources.getString("j"))
						.format(
							new Object[]
							{
								"values", "to"
							});
				addWarning(s);
				this.to = null;
			}
			if (by != null)
			{
				s = new MessageFormat(resources.getString("j"))
						.format(
							new Object[]
							{
								"values", "by"
							});
				addWarning(s);
				this.by = null;
			}
		}

		// a.precedence2
		if (to != null)
		{
			if (by != null)
			{
				s = new MessageFormat(resources.getString("j"))
						.format(
							new Object[]
							{
								"to", "by"
							});
				addWarning(s);
				this.by = null;
			}
		}

		// b.calcMode="spline" <==> keySplines != null
		if (this.getCalcMode() == 3)
		{
			if (keySplines == null)
			{
				s = resources.getString("k");
				addWarning(s);
				this.setCalcMode("discrete");
			}
		}
		else if (keySplines != null)
		{
			s = resources.getString("l");
			addWarning(s);
			keySplines = null;
		}

		// c.calcMode="paced" -> ignore keyTimes
		if (this.getCalcMode() == 2)
		{
			if (keyTimes != null)
			{
				s = resources.getString("m");
				addWarning(s);
				// Only the local keyTimes is cleared. The calcOp choice below reads this local, so
				// a paced animation given keyTimes ends up at calcOp 5 and gets distance-based
				// keys.
				keyTimes = null;
			}
		}

		// d. determine calcOp
		if (this.values == null)
		{
			// These tests read the fields, so attributes dropped by the precedence rules no longer
			// count; for example, values plus from gives calcOp 5 or 6, never 1.
			if (this.from != null)
			{
				if (this.to != null)
				{
					// e. the animation node has a "from" attribute and a "to" attribute
					calcOp = 1;
				}
				else if (this.by != null)
				{
					// f. the animation node has a "from" attribute and a "by" attribute
					calcOp = 2;
				}
				else
				{
					// g. the animation node has a "from" attribute, but no "to" or "by" attributes
				}
			}
			else
			{
				if (this.to != null)
				{
					// h. the animation node has a "to" attribute, but no "from" value
					calcOp = 3;
				}
				else if (this.by != null)
				{
					// i. the animation node has a "by" attribute, but no "from" value
					calcOp = 4;
				}
				else
				{
					// j. the animation node has neither a "by" a "to" nor "values" attribute
				}
			}
		}
		else
		{
			// k. the animation node has a "values" attribute
			if (keyTimes != null)
			{
				calcOp = 6;
			}
			else
			{
				calcOp = 5;
			}
		}

		// compute loop and cycleInterval
		computeLoop();

		// compute keys and keyValues
		computeKeys();

		if (debug)
		{
			System.out.println(new StringBuffer().append("AnimationInterpolation constructor - ").append(toString()).toString());
		}
	}


	/**
	 * Ignores null and empty messages; duplicates are kept in insertion order.
	 */
	private final void addError(String s)
	{
		if (s == null || s.equals(""))
		{
			return;
		}

		if (errors == null)
		{
			errors = new Vector();
		}
		errors.add(s);
	}


	private final void addWarning(String s)
	{
		if (s == null || s.equals(""))
		{
			return;
		}

		if (warnings == null)
		{
			warnings = new Vector();
		}
		warnings.add(s);
	}

	/**
	 * The subclass chooses the array's component type; storing a value of any other type into it
	 * throws ArrayStoreException.
	 */
	public abstract Object[] createKeyValues(int length);

	/**
	 * Builds keys for calcOp 1 to 4; for any other calcOp it returns false without touching keys
	 * or keyValues.
	 */
	public final boolean buildFromToKeys()
	{
		Object begin = null;
		Object end = null;
		boolean doIt = false;
		switch (this.getCalcOp())
		{
			case 1: // from-to
				begin = from;
				end = to;
				doIt = true;
				break;
			case 2: // from-by
				begin = from;
				// For points, from (1,2) by (3,4) ends at (4,6).
				end = combine(from, by);
				doIt = true;
				break;
			case 3: // to
				// begin is null here only when base is null, which the constructor allows only
				// when a path is given.
				begin = base;
				end = to;
				doIt = true;
				break;
			case 4: // by
				begin = base;
				end = combine(base, by);
				doIt = true;
				break;
		}

		// adjust values for additive "sum"
		if (this.getAdditive() == 0)
		{
			switch (this.getCalcOp())
			{
				case 1:
				case 2:
					begin = combine(base, begin);
					end = combine(base, end);
					break;
				case 3:
				case 4:
					break;
			}
		}

		if (doIt)
		{
			// every mode but discrete interpolates linearly between begin and end
			switch (this.getCalcMode())
			{
				case 0: // discrete
					// Discrete holds begin for the first half and end for the second: keys 0, 0.5,
					// 0.5, 1 with values begin, begin, end, end, where the repeated 0.5 marks the
					// jump.
					keys = new Float[4];
					keyValues = createKeyValues(4);

					keys[0] = ZERO_KEY;
					keys[1] = HALF_KEY;
					keys[2] = HALF_KEY;
					keys[3] = ONE_KEY;

					keyValues[0] = begin;
					keyValues[1] = begin;
					keyValues[2] = end;
					keyValues[3] = end;
					break;

				case 1: // linear
				case 2: // paced
				case 3: // spline
				default:
					keys = new Float[2];
					keyValues = createKeyValues(2);

					keys[0] = ZERO_KEY;
					keys[1] = ONE_KEY;
					keyValues[0] = begin;
					keyValues[1] = end;
					break;
			}
		}

		return doIt;
	}


	/**
	 * Handles calcOp 5 (values without keyTimes); returns false for any other calcOp or for an
	 * empty values array.
	 */
	public final boolean buildValuesKeys()
	{
		if (this.getCalcOp() != 5)
		{
			return false;
		}

		if (values == null)
		{
			return false;
		}

		// first verify
		if (values.length == 0)
		{
			return false;
		}
		else if (values.length == 1)
		{
			// A single value is stretched over the whole cycle as a constant 0-to-1 segment.
			keys = new Float[2];
			keys[0] = ZERO_KEY;
			keys[1] = ONE_KEY;

			keyValues = createKeyValues(2);
			keyValues[0] = values[0];
			keyValues[1] = values[0];

			return true;
		}

		switch (this.getCalcMode())
		{
			case 0: // discrete
				{
					// Each value is held over an equal slice, value i from i/n to (i+1)/n; for
					// three values the keys are 0, 1/3, 1/3, 2/3, 2/3, 1.
					int count = 2 * values.length;
					keys = new Float[count];
					keyValues = createKeyValues(count);

					for (int i = 0; i < values.length; i++)
					{
						int j = i * 2;
						keys[j] = new Float((i + 0.0f) / (float)(values.length));
						keyValues[j] = values[i];

						j++;
						keys[j] = new Float((i + 1.0f) / (float)(values.length));
						keyValues[j] = values[i];
					}
					keys[0] = ZERO_KEY;
					keys[count - 1] = ONE_KEY;
				}
				break;

			case 2: // paced
				{
					// keyValues shares the values array itself, here and in the linear case.
					keyValues = values;
					keys = new Float[values.length];

					float[] segmentDistances = new float[values.length - 1];
					float totalDistance = 0.0f;
					for (int i = 0; i < segmentDistances.length; i++)
					{
						float distance =
							distance(values[i], values[i + 1]);
						totalDistance += distance;
						segmentDistances[i] = distance;
					}

					// keys are the fraction of the total distance covered at each value
					float currentDistance = 0.0f;
					for (int i = 0; i < segmentDistances.length; i++)
					{
						currentDistance += segmentDistances[i];
						// Distances 5 and 6 give keys 0, 5/11 (about 0.455) and 1. When every
						// distance is 0, the total is 0 and the keys fall back to even spacing, so
						// nothing is divided by zero.
						keys[i+1] = new Float((totalDistance > 0.0f)
							? currentDistance/totalDistance
							: (i + 1.0f)/(float)segmentDistances.length);
					}
					keys[0] = ZERO_KEY;
					keys[keys.length - 1] = ONE_KEY;
				}
				break;

			case 1: // linear
			case 3: // spline
			default:
				{
					keys = new Float[values.length];
					keyValues = values;

					// n values give n-1 equal steps; five values give delta 0.25 and keys 0, 0.25,
					// 0.5, 0.75, 1. Lengths 0 and 1 were handled above, so n is at least 2.
					float delta = 1.0f / (keys.length - 1);
					float current = delta;

					for (int i = 1; i < keys.length - 1; i++)
					{
						keys[i] = new Float(current);
						current += delta;
					}
					// The middle keys come from repeated addition, so the ends are pinned to the
					// exact constants.
					keys[0] = ZERO_KEY;
					keys[keys.length - 1] = ONE_KEY;
				}
				break;
		}

		return true;
	}

	/**
	 * Handles calcOp 6. It returns false, without touching keys, when keyTimes does not start at 0
	 * or, outside discrete mode, does not end at exactly 1.
	 */
	public final boolean buildKeyedValues()
	{
		if (this.getCalcOp() != 6)
		{
			return false;
		}

		// values
		if (values == null)
		{
			return false;
		}

		// keyTimes
		if (keyTimes == null)
		{
			return false;
		}

		// first verify
		// values.length must be > 0
		if (values.length == 0)
		{
			return false;
		}
		// values.length must equal keyTimes.length
		if (values.length != keyTimes.length)
		{
			return false;
		}
		// first keyTimes must be 0
		if (keyTimes[0].floatValue() != 0.0f)
		{
			return false;
		}
		// unless calcMode is discrete last keyTime must be 1.0
		if (this.getCalcMode() != 0)
		{
			// last must be exactly 1.0
			if (keyTimes.length == 1)
			{
				// A single keyTime cannot be both 0 and 1, so a lone value is rejected outside
				// discrete mode.
				return false;
			}
			if (keyTimes[keyTimes.length - 1].floatValue() != 1.0f)
			{
				return false;
			}
		}

		// create internal arrays of keys and keyValues
		if (values.length == 1)
		{
			// A single value holds from keyTimes[0], which is 0, to 1.0.
			keys = new Float[2];
			keys[0] = keyTimes[0];
			keys[1] = ONE_KEY;

			keyValues = createKeyValues(2);
			keyValues[0] = values[0];
			keyValues[1] = values[0];

			return true;
		}

		switch (this.getCalcMode())
		{
			case 0: // discrete
				{
					// Value i is held from keyTimes[i] to keyTimes[i+1], and the last value from
					// its own keyTime to 1. For example, keyTimes 0, 0.2, 0.7 with values a, b, c
					// give keys 0, 0.2, 0.2, 0.7, 0.7, 1 and values a, a, b, b, c, c.
					int count = 2 * values.length;
					keys = new Float[count];
					keyValues = createKeyValues(count);

					for (int i = 0; i < values.length - 1; i++)
					{
						int j = i * 2;
						keys[j] = keyTimes[i];
						keyValues[j] = values[i];

						j++;
						keys[j] = keyTimes[i + 1];
						keyValues[j] = values[i];
					}

					// last set
					int j = (values.length - 1) * 2;
					int k = values.length - 1;
					keys[j] = keyTimes[k];
					keyValues[j] = values[k];

					j++;
					keys[j] = new Float(1.0f);
					keyValues[j] = values[k];
				}
				break;

			case 1: // linear
			case 2: // paced
			case 3: // spline
			default:
				// The other modes use keyTimes directly as keys, sharing both arrays.
				keys = keyTimes;
				keyValues = values;
				break;
		}

		return true;
	}


	/**
	 * loop becomes true when repeatDur is indefinite or longer than one cycle, when accumulate is
	 * set, or when repeatCount exceeds 1; it is never set back to false here. For example, with
	 * dur 2000, repeatDur 3000 loops, but repeatDur 2000 or repeatCount 1.0 does not.
	 */
	public final void computeLoop()
	{
		// one cycle is one simple duration
		long simpleDuration = duration.getMillis();
		long cycleDuration = simpleDuration;

		cycleInterval = new TimingValue(1, cycleDuration);

		if (repeatDuration != null)
		{
			// indefinite repeatDur
			if (repeatDuration.getType() == 9)
			{
				loop = true;
			}
			else if (repeatDuration.getMillis() > cycleDuration)
			{
				loop = true;
			}
		}

		if (accumulate)
		{
			loop = true;
		}
		else if (repeatCount != null && repeatCount.floatValue() > 1.0)
		{
			loop = true;
		}
	}


	/**
	 * The build methods' results are ignored, and calcOp 0 builds nothing.
	 */
	public final void computeKeys()
	{
		switch (this.getCalcOp())
		{
			case 1:
				buildFromToKeys();
				break;

			case 2:
				buildFromToKeys();
				break;

			case 3:
				buildFromToKeys();
				break;

			case 4:
				buildFromToKeys();
				break;

			case 5:
				buildValuesKeys();
				break;

			case 6:
				buildKeyedValues();
				break;
		}
	}

	/**
	 * Used only by the paced branch of buildValuesKeys; negative results would let keys fall
	 * outside 0 to 1.
	 */
	public abstract float distance(Object value0, Object value1);

	public final int getAdditive()
	{
		return additiveMode;
	}

	public final int getCalcMode()
	{
		return calcMode;
	}

	public final int getCalcOp()
	{
		return calcOp;
	}

	public final TimingValue getCycleInterval()
	{
		return cycleInterval;
	}

	/**
	 * Returns a shallow copy so callers cannot change the internal list, or null if nothing was
	 * recorded; getWarnings works the same way.
	 */
	public final Vector getErrors()
	{
		if (errors == null)
		{
			return null;
		}

		return (Vector) errors.clone();
	}

	/**
	 * Returns the internal array itself, which may also be the caller's values or keyTimes array.
	 */
	public final Object[] getKeyValues()
	{
		return keyValues;
	}

	public final Float[] getKeys()
	{
		return keys;
	}

	public final boolean isLoop()
	{
		return loop;
	}

	public final Vector getWarnings()
	{
		if (warnings == null)
		{
			return null;
		}

		return (Vector) warnings.clone();
	}

	/**
	 * Matching is case-insensitive. Null counts as none and stores the name "none"; otherwise the
	 * name is kept as given.
	 */
	private final void setAccumulate(String s)
	{
		accumulateName = s;
		if (s == null)
		{
			accumulateMode = 1;

			// policy deviation
			accumulateName = "none";
		}
		else if (s.equalsIgnoreCase("sum"))
		{
			accumulateMode = 0;
		}
		else if (s.equalsIgnoreCase("none"))
		{
			accumulateMode = 1;
		}
		else
		{
			s = new MessageFormat(resources.getString("g"))
					.format(
						new Object[]
						{
							"accumulate", s
						});
			addError(s);
			throw new IllegalArgumentException(s);
		}
	}

	/**
	 * Null means replace; an unknown name is recorded as an error and throws.
	 */
	private final void setAdditive(String s)
	{
		additiveName = s;
		if (s == null)
		{
			additiveMode = 1;

			// policy deviation
			additiveName = "replace";
		}
		else if (s.equalsIgnoreCase("sum"))
		{
			additiveMode = 0;
		}
		else if (s.equalsIgnoreCase("replace"))
		{
			additiveMode = 1;
		}
		else
		{
			s = new MessageFormat(resources.getString("g"))
					.format(
						new Object[]
						{
							"additive", s
						});
			addError(s);
			throw new IllegalArgumentException(s);
		}
	}

	/**
	 * Null means discrete; an unknown name is recorded as an error and throws.
	 */
	private final void setCalcMode(String s)
	{
		calcModeName = s;
		if (s == null)
		{
			calcMode = 0;

			// policy deviation
			calcModeName = "discrete";
		}
		else if (s.equalsIgnoreCase("discrete"))
		{
			calcMode = 0;
		}
		else if (s.equalsIgnoreCase("linear"))
		{
			calcMode = 1;
		}
		else if (s.equalsIgnoreCase("paced"))
		{
			calcMode = 2;
		}
		else if (s.equalsIgnoreCase("spline"))
		{
			calcMode = 3;
		}
		else
		{
			s = new MessageFormat(resources.getString("g"))
					.format(
						new Object[]
						{
							"calcMode", s
						});
			addError(s);
			throw new IllegalArgumentException(s);
		}
	}

	/**
	 * Used for the from-by and by-only ends and for additive sum, where base is the first
	 * argument.
	 */
	public abstract Object combine(Object value0, Object value1);

	/**
	 * Shows calcOp with its label and the attributes that drove it, then the mode, looping and the
	 * built keys and values.
	 */
	public final String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("calcOp=").append(calcOp);
		switch (calcOp)
		{
			case 0:
				sb.append("(CALC_OP_UNKNOWN)");
				break;

			case 1:
				sb.append("(CALC_OP_FROM_TO)");
				// attributes
				sb.append(" from=").append(from);
				sb.append(" to=").append(to);
				break;

			case 2:
				sb.append("(CALC_OP_FROM_BY)");
				// attributes
				sb.append(" from=").append(from);
				sb.append(" by=").append(by);
				break;

			case 3:
				sb.append("(CALC_OP_TO)");
				// attributes
				sb.append(" to=").append(to);
				break;

			case 4:
				sb.append("(CALC_OP_BY)");
				// attributes
				sb.append(" by=").append(by);
				break;

			case 5:
				sb.append("(CALC_OP_VALUES)");

				// attributes
				sb.append(" values=(");
				for (int i = 0; i < values.length; i++)
				{
					sb.append(values[i]).append(";");
				}
				sb.append(")");
				break;

			case 6:
				sb.append("(CALC_OP_VALUES_KEYED)");
				break;

			case 7:
				sb.append("(CALC_OP_VALUES_KEYED_SPLINED)");
				break;
		}

		// attributes
		sb.append(" calcMode=").append(calcModeName).
			append("(").append(calcMode).append(")");
		sb.append(" loop=").append((loop)? "true" : "false");
		sb.append(" cycleInterval=").append(cycleInterval);
		sb.append(" keys=(");
		if (keys != null)
		{
			for (int i = 0; i < keys.length; i++)
			{
				sb.append(keys[i]).append(";");
			}
		}
		else
		{
			sb.append("null");
		}
		sb.append(")");
		sb.append(" keyValues=(");
		if (keyValues != null)
		{
			for (int i = 0; i < keyValues.length; i++)
			{
				sb.append(keyValues[i]).append(";");
			}
		}
		else
		{
			sb.append("null");
		}
		sb.append(")");

		return sb.toString();
	}
}
