package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenseTest
{
  @Test
  public void theEvaluationPeriodHasExpired()
  {
    assertTrue(License.isExpired());
  }
}
