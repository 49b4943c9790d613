/*
 * Maps scene commands to animation objects through pairs of classes looked up by name when the
 * class is first initialized. createFor tests a command against each type field in a fixed order
 * and instantiates the partner implementation class of the first match. It then hands the new
 * instance its time through setTime. The static fields are shared by every caller. If a type loads
 * but its partner does not, a command matching that type yields null. Subclasses supply applyTo,
 * which acts on an AnimationContext.
 */
package unnamed;

public abstract class AnimationBase
{
	/**
	 * Types and implementation classes come in pairs and are set only by the static block below;
	 * createFor tests them in its own order, not in declaration order.
	 */
	public static Class<?> animationTypeA = null;
	public static Class<?> animationImplB = null;
	public static Class<?> pointTypeC = null;
	public static Class<?> pointImplD = null;
	public static Class<?> colorTypeE = null;
	public static Class<?> colorImplF = null;
	public static Class<?> rectTypeG = null;
	public static Class<?> rectImplH = null;
	public static Class<?> vectorTypeI = null;
	public static Class<?> vectorImplJ = null;
	public static Class<?> intTypeK = null;
	public static Class<?> intImplL = null;
	public static Class<?> stringTypeM = null;
	public static Class<?> stringImplN = null;
	public static Class<?> lengthTypeO = null;
	public static Class<?> lengthImplP = null;
	public static Class<?> boolTypeQ = null;
	public static Class<?> boolImplR = null;
	public static Class<?> angleTypeS = null;
	public static Class<?> angleImplT = null;
	public static Class<?> matrixTypeU = null;
	public static Class<?> matrixImplV = null;

	/**
	 * Each concrete animation returned by createFor implements this; createFor itself never calls
	 * it.
	 */
	public abstract void applyTo(AnimationContext acontext);

	// classes are looked up by name; missing ones stay null
	static
	{
		// Each lookup has its own try block, so one failure leaves the others untouched; only
		// Exceptions are caught, so an Error raised while loading a class still propagates.
		try
		{
			animationTypeA = Class.forName("anw");
		}
		catch (Exception exception)
		{
		}

		try
		{
			animationImplB = Class.forName("aum");
		}
		catch (Exception exception1)
		{
		}

		try
		{
			pointTypeC = Class.forName("ant");
		}
		catch (Exception exception2)
		{
		}

		try
		{
			pointImplD = Class.forName("aun");
		}
		catch (Exception exception3)
		{
		}

		try
		{
			colorTypeE = Class.forName("an0");
		}
		catch (Exception exception4)
		{
		}

		try
		{
			colorImplF = Class.forName("auo");
		}
		catch (Exception exception5)
		{
		}

		try
		{
			rectTypeG = Class.forName("unnamed.NodeDeletion");
		}
		catch (Exception exception6)
		{
		}

		try
		{
			rectImplH = Class.forName("aup");
		}
		catch (Exception exception7)
		{
		}

		try
		{
			vectorTypeI = Class.forName("unnamed.NodeInsertion");
		}
		catch (Exception exception8)
		{
		}

		try
		{
			vectorImplJ = Class.forName("auq");
		}
		catch (Exception exception9)
		{
		}

		try
		{
			intTypeK = Class.forName("any");
		}
		catch (Exception exception10)
		{
		}

		try
		{
			intImplL = Class.forName("aur");
		}
		catch (Exception exception11)
		{
		}

		try
		{
			angleTypeS = Class.forName("anz");
		}
		catch (Exception exception12)
		{
		}

		try
		{
			angleImplT = Class.forName("aus");
		}
		catch (Exception exception13)
		{
		}

		try
		{
			lengthTypeO = Class.forName("anu");
		}
		catch (Exception exception14)
		{
		}

		try
		{
			stringImplN = Class.forName("aut");
		}
		catch (Exception exception15)
		{
		}

		try
		{
			boolTypeQ = Class.forName("an1");
		}
		catch (Exception exception16)
		{
		}

		try
		{
			lengthImplP = Class.forName("auu");
		}
		catch (Exception exception17)
		{
		}

		try
		{
			stringTypeM = Class.forName("anx");
		}
		catch (Exception exception18)
		{
		}

		try
		{
			boolImplR = Class.forName("auv");
		}
		catch (Exception exception19)
		{
		}

		try
		{
			matrixTypeU = Class.forName("unnamed.SceneReplace");
		}
		catch (Exception exception20)
		{
		}

		try
		{
			matrixImplV = Class.forName("auw");
		}
		catch (Exception exception21)
		{
		}
	}

	/**
	 * Holds the duration passed to createFor when the object was built there.
	 */
	public long time;

	public AnimationBase()
	{
	}

	/**
	 * The command argument is ignored here; subclasses can override this, and createFor calls it
	 * on every instance it builds.
	 */
	public void setTime(SceneCommand scenecommand, long time)
	{
		this.time = time;
	}

	/**
	 * The order of the tests matters when a command is an instance of more than one type: the
	 * earliest test wins, and the chain stops there even if the paired class is null. Returns null
	 * when nothing matches, the paired class is missing, or instantiation fails, because every
	 * Exception is swallowed.
	 */
	public static AnimationBase createFor(SceneCommand scenecommand, long duration)
	{
		Class class1 = null;
		AnimationBase animationbase1 = null;
		if
		(
			vectorTypeI != null
			&&
			vectorTypeI.isInstance(scenecommand) == true
		)
		{
			class1 = vectorImplJ;
		}
		else if
		(
			rectTypeG != null
			&&
			rectTypeG.isInstance(scenecommand) == true
		)
		{
			class1 = rectImplH;
		}
		else if
		(
			angleTypeS != null
			&&
			angleTypeS.isInstance(scenecommand) == true
		)
		{
			class1 = angleImplT;
		}
		else if
		(
			lengthTypeO != null
			&&
			lengthTypeO.isInstance(scenecommand) == true
		)
		{
			class1 = lengthImplP;
		}
		else if
		(
			pointTypeC != null
			&&
			pointTypeC.isInstance(scenecommand) == true
		)
		{
			class1 = pointImplD;
		}
		else if
		(
			animationTypeA != null
			&&
			animationTypeA.isInstance(scenecommand) == true)
		{
			class1 = animationImplB;
		}
		else if
		(
			intTypeK != null
			&&
			intTypeK.isInstance(scenecommand) == true
		)
		{
			class1 = intImplL;
		}
		else if
		(
			colorTypeE != null
			&&
			colorTypeE.isInstance(scenecommand) == true
		)
		{
			class1 = colorImplF;
		}
		else if
		(
			stringTypeM != null
			&&
			stringTypeM.isInstance(scenecommand) == true
		)
		{
			class1 = stringImplN;
		}
		else if
		(
			boolTypeQ != null
			&&
			boolTypeQ.isInstance(scenecommand) == true
		)
		{
			class1 = boolImplR;
		}
		else if
		(
			matrixTypeU != null
			&&
			matrixTypeU.isInstance(scenecommand) == true
		)
		{
			class1 = matrixImplV;
		}
		if (class1 !=null)
		{
			try
			{
				// Class.newInstance needs an accessible no-argument constructor; if the class does
				// not extend AnimationBase, the cast throws a ClassCastException that is
				// swallowed.
				AnimationBase animationbase = (AnimationBase)class1.newInstance();
				// Assigned before setTime, so the instance is still returned if setTime throws an
				// Exception.
				animationbase1 = animationbase;
				animationbase.setTime(scenecommand, duration);
			}
			catch (Exception exception)
			{
			}
		}
		return animationbase1;
	}
}
