package unnamed;

/**
 * Orders timed commands by time; commands of the same time keep their order.
 */
public class PayloadSorter
{
    public static void sort(TimedPayload payloads[], int count)
    {
        for (int i = 1; i < count; i++)
        {
            TimedPayload next = payloads[i];
            int j = i;
            while ( j > 0 && payloads[j - 1].getTime() > next.getTime() )
            {
                payloads[j] = payloads[j - 1];
                j--;
            }
            payloads[j] = next;
        }
    }
}
