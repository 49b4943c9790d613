package unnamed;

/**
 * The engine that turns AVgen's intermediate MP4 file into the final output (M4Mux in mode 4).
 */
public interface ConverterEngine
{
    public void setOptions(int kind, int size, double factor);

    public void setTransportOutput(boolean transport);

    public void setMaxSize(int maxSize);

    /**
     * Converts the file in into the file out; 0 on success.
     */
    public int convert(String in, String out) throws Exception;

    /**
     * The seconds the last conversion took.
     */
    public double getConversionTime();
}
