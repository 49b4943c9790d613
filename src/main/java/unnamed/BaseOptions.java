package unnamed;

import java.util.Vector;

public abstract class BaseOptions
{
  public BaseOptions() {}

  public BaseOptions(BaseOptions pOptions) {}

  public Vector parseArgs(String args[]) {return new Vector();}
  public Vector getUsageLines() {return new Vector();}
  public Vector getSummaryLines() {return new Vector();}
  public void printUsage() {}
  public void printExamples() {}

  /**
   * Reads a size with an optional K, M or G suffix (any case) in powers of 1024, e.g. "2K" gives 2
   * * 1024 = 2048. Null, a non-numeric body or a product beyond int range gives 0.
   */
  public static int parseSizeBinary(String pSize)
  {
    if (pSize == null || pSize.length() == 0)
      return 0 ;

    final int KILO = 1024 ;
    final int MEGA = KILO * KILO ;
    final int GIGA = KILO * MEGA ;
    int iSize = 0;
    int iScale = 1 ;
    String sSize = pSize.toUpperCase() ;
    // The last character is read outside the try block, so an empty string is
    // handled by the check above and returns 0.
    switch(sSize.charAt(sSize.length() - 1))
    {
    case 'G':
      iScale = GIGA ;
      sSize = sSize.substring(0, sSize.length() - 1) ;
      break ;
    case 'K':
      iScale = KILO ;
      sSize = sSize.substring(0, sSize.length() - 1) ;
      break ;
    case 'M':
      iScale = MEGA ;
      sSize = sSize.substring(0, sSize.length() - 1) ;
      break ;
    }
    try
    {
      iSize = Math.multiplyExact(Integer.parseInt(sSize), iScale) ;
    }
    catch (Exception e)
    {
      iSize = 0 ;
    }

    return iSize ;
  }
  /**
   * Same rules as parseSizeBinary but in powers of 1000, e.g. "3m" gives 3 * 1000000 = 3000000.
   */
  public static int parseSizeDecimal(String pSize)
  {
    if (pSize == null || pSize.length() == 0)
      return 0 ;

    final int KILO = 1000 ;
    final int MEGA = KILO * KILO ;
    final int GIGA = KILO * MEGA ;
    int iSize = 0;
    int iScale = 1 ;
    String sSize = pSize.toUpperCase() ;
    switch(sSize.charAt(sSize.length() - 1))
    {
    case 'G':
      iScale = GIGA ;
      sSize = sSize.substring(0, sSize.length() - 1) ;
      break ;
    case 'K':
      iScale = KILO ;
      sSize = sSize.substring(0, sSize.length() - 1) ;
      break ;
    case 'M':
      iScale = MEGA ;
      sSize = sSize.substring(0, sSize.length() - 1) ;
      break ;
    }
    try
    {
      iSize = Math.multiplyExact(Integer.parseInt(sSize), iScale) ;
    }
    catch (Exception e)
    {
      iSize = 0 ;
    }

    return iSize ;
  }
}
