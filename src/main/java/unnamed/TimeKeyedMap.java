/*
 * Sorted map from TimeValue keys to a HashSet of the values at each time. Keys are ordered by
 * TimeValue.compareTo, so definite times come first, then indefinite, then unresolved.
 */
package unnamed;

import java.util.HashSet;
import java.util.TreeMap;

public class TimeKeyedMap extends TreeMap {

  public final void addValue(TimeValue key, Object value) {
    try{
      if (containsKey(key) == true) {
        ((HashSet)get(key)).add(value);
      }
      else
      {
        HashSet tmp = new HashSet();
        tmp.add(value);
        put(key, tmp);
      }
    }catch(Exception ex){}
  }

  /**
   * Finds the first key at or after v but below the unresolved bound, so an unresolved key is
   * never returned; an empty range makes firstKey throw, which yields null.
   */
  public final TimeValue ceilingKey(TimeValue v){
    try{
    // an unresolved time value sorts after every resolved one
    return (TimeValue)subMap(v, new TimeValue()).firstKey();
    }catch(Exception e){
	return null;
    }
  }

  public final TimeValue higherKey(TimeValue v){
    try{
        // Starting one millisecond later skips a key equal to a definite v, so for v=500 the
        // search begins at 501.
        return (TimeValue)subMap(TimeValue.add(v, new TimeValue(1)), new TimeValue()).firstKey();
    }catch(Exception e){
	return null;
    }
  }

  public final TimeValue tailKey(TimeValue v){
	  try{
		  // Unlike ceilingKey, this can return an unresolved key.
		  return (TimeValue)tailMap(v).firstKey();

	  }catch(Exception e){
		  return null;
	  }
  }

  public final void removeValue(TimeValue key, Object value){
    if (containsKey(key) == true) {
      HashSet x = (HashSet) get(key);
      if (x.contains(value) == true) {
        x.remove(value);
        // A key is dropped once its set empties, so a present key always has at least one value.
        if (x.isEmpty() == true) {
          remove(key);
        }
      }
    }
  }
}
