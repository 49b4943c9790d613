package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Removes attributes whose value equals a registered default for that element and attribute,
 * shrinking the output.
 */
public class DefaultValuePruner extends Optimization
{
    //
    // Table of default attribute values by element and attribute name
    //
    private static Hashtable defaultValues = null;

    /**
     * The first instance builds the shared static table, and later instances reuse it.
     */
    public DefaultValuePruner()
    {
        //
        // Initialize default value hashtable
        //
        initDefaults();
    }

    public final boolean execute(AlroFenConverter log, NodeFactory context, int[] optimizations)
    {
        //
        // Perform generic initialization checks
        //
        if (!super.execute(log, context, optimizations))
        {
            // Returns false when input is missing or type 2 was not requested.
            return false;
        }

        //
        // Strip default attributes out of the DOM tree
        //
        stripDefaults(getRoot());

        return true;
    }  // end method execute()

    public final int getType()
    {
        return 2;
    }  // end method getType()

    //
    // Initialize the table of default values, keyed first by element name
    // and then by attribute name.  Single values are stored directly,
    // multiple values are stored as a vector.
    //
    private final void initDefaults()
    {
        //
        // The table is shared and only built once
        //
        if (defaultValues != null)
        {
            return;
        }

        //
        // Declare and initialize the defaults data array
        //
        Object defaults[][] =
        {
            //
            // Default values for AudioSource
            //
            { "AudioSource", "pitch", new Double(1.0d) },
            { "AudioSource", "speed", new Double(1.0d) },
            { "AudioSource", "startTime", new Double(0.0d) },
            { "AudioSource", "stopTime", new Double(0.0d) },
            { "AudioSource", "numChan", new Long(1) },

            //
            // Default values for Background2D
            //
            { "Background2D", "backColor",
	      new Double(0.0d),
	      new Double(0.0d),
	      new Double(0.0d) },

            //
            // Default values for Bitmap
            //
            { "Bitmap", "scale",
	      new Double(-1.0d),
	      new Double(-1.0d) },

            //
            // Default values for Curve2D
            //
            { "Curve2D", "fineness", new Double(0.5d) },

            //
            // Default values for FontStyle
            //
            { "FontStyle", "family", "\"SERIF\"" },
            { "FontStyle", "horizontal", new Boolean(true) },
            { "FontStyle", "justify", "\"BEGIN\"" },
            { "FontStyle", "leftToRight", new Boolean(true) },
            { "FontStyle", "size", new Double(1.0d) },
            { "FontStyle", "spacing", new Double(1.0d) },
            { "FontStyle", "style", "\"PLAIN\"" },
            { "FontStyle", "topToBottom", new Boolean(true) },

            //
            // Default values for ImageTexture
            //
            { "ImageTexture", "repeatS", new Boolean(true) },
            { "ImageTexture", "repeatT", new Boolean(true) },

            //
            // Default values for IndexedFaceSet2D
            //
            { "IndexedFaceSet2D", "colorPerVertex", new Boolean(true) },
            { "IndexedFaceSet2D", "convex", new Boolean(true) },

            //
            // Default values for IndexedLineSet2D
            //
            { "IndexedLineSet2D", "colorPerVertex", new Boolean(true) },

            //
            // Default values for Layer2D
            //
            { "Layer2D", "size",
	      new Double(-1.0d),
	      new Double(-1.0d) },

            //
            // Default values for LineProperties
            //
            { "LineProperties", "lineColor",
	      new Double(0.0d),
	      new Double(0.0d),
	      new Double(0.0d) },
            { "LineProperties", "lineStyle", new Long(0) },
            { "LineProperties", "width", new Double(1.0d) },

            //
            // Default values for Material2D
            //
            { "Material2D", "emissiveColor",
	      new Double(0.8d),
	      new Double(0.8d),
	      new Double(0.8d) },
            { "Material2D", "filled", new Boolean(false) },
            { "Material2D", "transparency", new Double(0.0d) },

            //
            // Default values for MaterialKey
            //
            { "MaterialKey", "isKeyed", new Boolean(true) },
            { "MaterialKey", "isRGB", new Boolean(true) },
            { "MaterialKey", "keyColor",
	      new Double(0.0d),
	      new Double(0.0d),
	      new Double(0.0d) },
            { "MaterialKey", "lowThreshold", new Double(0.0d) },
            { "MaterialKey", "highThreshold", new Double(0.0d) },
            { "MaterialKey", "transparency", new Double(0.0d) },

            //
            // Default values for MovieTexture
            //
            { "MovieTexture", "loop", new Boolean(false) },
            { "MovieTexture", "speed", new Double(1.0d) },
            { "MovieTexture", "startTime", new Double(0.0d) },
            { "MovieTexture", "stopTime", new Double(0.0d) },
            { "MovieTexture", "repeatS", new Boolean(true) },
            { "MovieTexture", "repeatT", new Boolean(true) },

            //
            // Default values for Rectangle
            //
            { "Rectangle", "size",
	      new Double(2.0d),
	      new Double(2.0d) },

            //
            // Default values for Switch
            //
            { "Switch", "whichChoice", new Long(-1) },

            //
            // Default values for TemporalGroup
            //
            { "TemporalGroup", "costart", new Boolean(true) },
            { "TemporalGroup", "coend", new Boolean(false) },
            { "TemporalGroup", "meet", new Boolean(false) },

            //
            // Default values for TemporalTransform
            //
            { "TemporalTransform", "startTime", new Double(-1.0d) },
            { "TemporalTransform", "optimalDuration", new Double(-1.0d) },
            { "TemporalTransform", "active", new Boolean(false) },
            { "TemporalTransform", "speed", new Double(1.0d) },
            { "TemporalTransform", "scalability", new Double(1.0d), new Double(1.0d) },
            { "TemporalTransform", "stretchMode", new Long(0) },
            { "TemporalTransform", "shrinkMode", new Long(0) },
            { "TemporalTransform", "maxDelay", new Double(0.0d) },

            //
            // Default values for TextureTransform
            //
            { "TextureTransform", "center",
	      new Double(0.0d),
	      new Double(0.0d) },
            { "TextureTransform", "rotation",
	      new Double(0.0d) },
            { "TextureTransform", "scale",
	      new Double(1.0d),
	      new Double(1.0d) },
            { "TextureTransform", "translation",
	      new Double(0.0d),
	      new Double(0.0d) },

            //
            // Default values for TimeSensor
            //
            { "TimeSensor", "cycleInterval", new Double(1.0d) },
            { "TimeSensor", "enabled", new Boolean(true) },
            { "TimeSensor", "loop", new Boolean(false) },
            { "TimeSensor", "startTime", new Double(0.0d) },
            { "TimeSensor", "stopTime", new Double(0.0d) },

            //
            // Default values for TouchSensor
            //
            { "TouchSensor", "enabled", new Boolean(true) },

            //
            // Default values for Transform2D
            //
            { "Transform2D", "center",
	      new Double(0.0d),
	      new Double(0.0d) },
            { "Transform2D", "rotationAngle", new Double(0.0d) },
            { "Transform2D", "scale",
	      new Double(1.0d),
	      new Double(1.0d) },
            { "Transform2D", "scaleOrientation", new Double(0.0d) },
            { "Transform2D", "translation",
	      new Double(0.0d),
	      new Double(0.0d) },

            //
            // Default values for Valuator
            //
            { "Valuator", "Factor1", new Long(1) },
            { "Valuator", "Factor2", new Long(1) },
            { "Valuator", "Factor3", new Long(1) },
            { "Valuator", "Factor4", new Long(1) },
            { "Valuator", "Offset1", new Long(0) },
            { "Valuator", "Offset2", new Long(0) },
            { "Valuator", "Offset3", new Long(0) },
            { "Valuator", "Offset4", new Long(0) }
        };

        //
        // Initialize the top level hash table used for speeding up look-ups
        //
        defaultValues = new Hashtable(89);

        // Each row holds an element name, an attribute name, then one or more default values. The
        // type of each value (Boolean, Long, Double or String) decides how attribute text is
        // parsed when compared. String defaults keep their double quotes, so the attribute text
        // must include the quotes to match.
        for (int ii = 0; ii < defaults.length; ii++)
        {
            //
            // First level is keyed by the element name
            //
            Object entry = defaultValues.get(defaults[ii][0]);

            if (entry == null)
            {
                // Builds two nested tables, element name and then attribute name, leading to a
                // table whose keys are the default values.
                entry = new Hashtable(89);
                defaultValues.put(defaults[ii][0], entry);
            }  // end if no entry was found

            Hashtable elementDefaults = (Hashtable) entry;

            //
            // Second level is keyed by the attribute name
            //
            entry = elementDefaults.get(defaults[ii][1]);

            if (entry == null)
            {
                entry = new Hashtable(89);
                elementDefaults.put(defaults[ii][1], entry);
            }  // end if no entry was found

            Hashtable attributeDefaults = (Hashtable) entry;

            //
            // If there is only one set value for the element, then
            // put the full value directly in the table for the lookup
            // (comparison performed differently for numbers).  Otherwise,
            // create a vector with the values for the entry, then look to
            // see if the vector is already present for the attributeDefaults
            // under an attribute with the same name, and then add the
            // vector as an entry if is doesn't already exist as an entry.
            //
            if (defaults[ii].length != 3)
            {
	        // Values start at column 2 because columns 0 and 1 hold the element and attribute
	        // names.
	        Vector valueVector = new Vector();

	        for (int jj = 2; jj < defaults[ii].length; jj++)
	        {
	            valueVector.add(defaults[ii][jj]);
	        }  // end for jj

	        //
	        // Look to see if this vector already exists
	        //
                boolean found = false;

	        Enumeration e = attributeDefaults.keys();

	        while (e.hasMoreElements())
	        {
	            Object key = e.nextElement();

	            if ((key instanceof Vector) &&
		        ((Vector) key).size() == valueVector.size())
	            {
                        boolean equal = true;

	                for (int kk = 0; kk < valueVector.size(); kk++)
		        {
    	                    //
                            // Any equal element clears the flag
	                    //
			    if (((Vector) key).elementAt(kk).equals(valueVector.elementAt(kk)))
	                    {
                                equal = false;
				
	                        break;
	                    }
        	        }  // end for kk

	                if (equal)
		        {
                            found = true;
	                }

	                //
	                // Only the first vector of the same size is checked
	                //
	                break;
	            }  // end if same size vector

	        }  // end while checking for match of key against vector for keys

	        //
	        // If the valueVector wasn't found, then add it as a value
	        // entry.
	        //
	        if (!found)
	        {
	            // The Vector is both key and value; stripDefaults reads only the keys.
	            attributeDefaults.put(valueVector, valueVector);
	        }  // end if not found

            }
            else
            {
	        //
                // Put the simple single value as a key in the table if
                // it is not already there
	        //
	        if (attributeDefaults.get(defaults[ii][2]) == null)
	        {
                    // The value is keyed by itself. A repeated row for the same element and
                    // attribute adds nothing.
                    attributeDefaults.put(defaults[ii][2], defaults[ii][2]);
                }
            }  // end if-else value array or just one value

        }  // end for
    }  // end method initDefaults()

    //
    // Test whether the space separated values in the string match the
    // values in the vector
    //
    private final boolean matchesValues(Vector valueVector, String value)
    {
        //
        // Create a vector to hold the value entries
        //
        Vector valueData = new Vector();
        // Tokens are split on single spaces only. A tab stays inside a token: "1\t1" is one token
        // and fails to match a two-value default.
        StringTokenizer st = new StringTokenizer(value, " ");

        while (st.hasMoreTokens())
        {
            valueData.add(st.nextToken().trim());
        }  // end while

        //
        // If both don't have the same number of values, then don't match
        //
        if (valueVector.size() != valueData.size())
        {
            // For example, "1 1 1" never matches a two-value default such as Transform2D scale.
            return false;
        }  // end if value count mismatch

        //
        // Convert each value into Boolean vs. Long vs. Double vs. String
        // before comparing to find mismatches.
        //
        try
        {
            for (int kk = 0; kk < valueData.size(); kk++)
            {
	        //
		// Get expected value corresponding to token
                //
	        Object precompiledValue = valueVector.elementAt(kk);

	        String stringValue = (String) valueData.elementAt(kk);

	        Object value2 = null;

		if (precompiledValue instanceof Boolean)
		{
	            // Boolean.valueOf never fails. Any text other than "true" in any letter case
	            // becomes false, so such text equals a false default.
	            value2 = Boolean.valueOf(stringValue);
		}
		else if (precompiledValue instanceof Long)
	        {
	            //
	            // Parse the value with the appropriate type
 	            //
	            value2 = Long.valueOf(stringValue);
	        }
	        else if (precompiledValue instanceof Double)
	        {
	            value2 = Double.valueOf(stringValue);
                }
                else if (precompiledValue instanceof String)
                {
                    value2 = stringValue;
                }

                if (value2 == null)
	        {
                    return false;
		}  // end if null
                else
                {
                    //
                    // Check to see if they match
                    //
                    if (precompiledValue instanceof Double)
                    {
                        // Doubles are compared by numeric value. For example, "1", "1.0" and "1e0"
                        // all match 1.0, and "-0" matches 0.0.
                        if (((Double) precompiledValue).doubleValue() !=
                            ((Double) value2).doubleValue())
                        {
                            return false;
                        }
                    }
                    else if (!precompiledValue.equals(value2))
                    {
                        return false;
                    }
                }

            }  // end for kk
        }
        catch (Throwable ex)
        {
            // A parse failure, such as Long.valueOf on "1.5", counts as no match, so the attribute
            // is kept.
            return false;
        }   

        return true;
    }

    //
    // Recursive depth-first descent of tree to find nodes with values
    // which match the values associated with the same attribute in a
    // node of the same type as a default value; if this is the case,
    // then remove the attribute node in the AST.
    //
    public final void stripDefaults(ElementNode element)
    {
        //
        // Recurse depth first into the child elements
        //
        ChildList childNodes = element.getChildNodes();

        // Children are stripped before their parent. Removing attributes does not change the child
        // list being walked.
        if (childNodes != null)
        {
            int numChildren = childNodes.getLength();

            for (int ii = 0; ii < numChildren; ii++)
            {
                Node childNode = childNodes.item(ii);

                if (childNode instanceof ElementNode)
                {
                    stripDefaults((ElementNode) childNode);
                }  // end if is element node
            }  // end for
        }  // end if there are children

        //
        // Check to see if this element is in the table (we only care to process
        // in detail elements that are expecting processing).
        //
        String elementName = element.getNodeName(); 
        // Elements with no row in the table are returned unchanged.
        Object entry = defaultValues.get(elementName);

        if (entry == null)
        {
            //
            // Skip elements not in the table as they are not processed
            //
            return;
        }  // end if no entry was found

        //
        // There is default data for this element, so check the attributes
        // against the defaults and remove any that match.
        //
        Hashtable attributeData = (Hashtable) entry;

        //
        // If there are attributes in the attribute map, then process them
        //
        NamedNodeMap attListNodeMap = element.getAttributes();

        if (attListNodeMap != null)
        {
            //
            // Check each of the attributes to see if there
            // is a possible match to a default (unchanged
            // from default set value) and remove the attribute
            // if so
            //
            int i = 0;
            // The length is read again each pass because removing an attribute shortens the map.
            while (i < attListNodeMap.getLength() )
            {
                Node attr = attListNodeMap.item(i);
                String attrName = attr.getNodeName();
                String attrValue = attr.getNodeValue();

                //
                // Get the registered default values for this attribute name
                //
                Object entry2  = attributeData.get(attrName);
                boolean match = false;

                // An exception thrown while parsing ends the key search for this attribute and
                // leaves match false, even if a later key could have matched.
                try
                {
	            // A null entry means the attribute has no registered default, so it is always
	            // kept.
	            if (entry2 != null)
	            {
	                //
	                // Check each registered default value
	                //
  	                Enumeration e = ((Hashtable) entry2).keys();

	                while (e.hasMoreElements())
	                {
	                    Object key = e.nextElement();

                            Object value2 = null;

                            // A Vector key is checked token by token. A failed Vector does not end
                            // the search, and other keys are still tried.
                            if (key instanceof Vector)
                            {
                                //
                                // Process the values
                                //
                                match = matchesValues((Vector) key, attrValue);

	                        //
	                        // Check fields for match.
	                        //
                                if (match)
                                {
                                    //
                                    // All values match, don't check any more entries
                                    //
                                    break;
                                }  // end if match

                                continue;
                            }
		            else if (key instanceof Boolean)
		            {
	    	                value2 = Boolean.valueOf(attrValue);
		            }
		            else if (key instanceof Long)
	    	            {
	        	        //
	            	        // Parse the value with the appropriate type
 	                	//
    	    	                value2 = Long.valueOf(attrValue);
	        	    }
	                    else if (key instanceof Double)
	                    {
	                        // A single Double is compared with equals, not by numeric value.
	                        // Double.equals treats -0.0 and 0.0 as different, so "-0" is kept
	                        // against a 0 default here, though matchesValues would accept it.
	                        value2 = Double.valueOf(attrValue);
                            }
                            else if (key instanceof String)
                            {
                                value2 = attrValue;
                            }

                            if (value2 == null)
	        	    {
                                // value2 stays null only when a key is none of the four types;
                                // such a key is skipped.
                                continue;
                            }  // end if null
                            else
                            {
                                //
                                // Check to see if they match
                                //
                                if (key.equals(value2))
                                {
                                    //
                                    // Found match so don't check any more entries
                                    //
                                    match = true;
                                    break;
                                }
                            }

	                }  // end while checking for match of key against entry2 keys

                        //
                        // The result of this look-up is not used
                        //
                        ((Hashtable) entry2).get(attrValue);
 	            }  // end if there was an entry for this attribute name
                }
                catch (Throwable ex)
                {
                   //
                   // If no match, then don't care about exception
                   //
                }   

                //
                // If found a match with a default value, then remove the
                // attribute; otherwise, increment the loop counter
                //
                if (match)
                {
                    //
                    // The index is not advanced since the attribute is removed
                    //
                    attListNodeMap.removeNamedItem(attrName);
                }
                else
                {
                    // The index moves only when nothing was removed, because removal shifts the
                    // later attributes down one slot.
                    i++;
                }  // end if no match
            }  // end while
        }  // end if there are attributes
    }  // end method stripDefaults()

}  // end class DefaultValuePruner
