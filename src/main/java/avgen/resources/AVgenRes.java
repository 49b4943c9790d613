package avgen.resources;

import java.util.ListResourceBundle;

/**
 * Messages of the AVgen media import (AVgenConverter). Keys "I", "J" and "K" are bare file
 * suffixes without a dot; "0", "R" to "Z" and "z" are MessageFormat patterns.
 */
public class AVgenRes extends ListResourceBundle
{
    public static final Object[][] avgenStrings =
    {
        {"0", "Cannot delete the temporary file {0}"},
        {"b", "Warning"},
        {"c", "Error"},
        {"d", "Import finished"},
        {"e", "Import cancelled"},
        {"f", "No input file given"},
        {"h", "No output file given"},
        {"i", "The time scale of the source is not valid"},
        {"j", "Writing"},
        {"k", "The output file name does not end in .mp4"},
        {"m", "Reading"},
        {"n", "The source holds no samples"},
        {"o", "Writing all sources at once, with ISMA track index"},
        {"p", "Writing all sources at once"},
        {"q", "Writing the sources failed"},
        {"t", "The input file does not exist"},
        {"w", "bytes per frame"},
        {"x", "track"},
        {"y", "none"},
        {"z", "ISMA track index {0}"},
        {"A", "Buffer size"},
        {"B", "Maximum output size"},
        {"C", "Converting the temporary file"},
        {"D", "The output file name does not end in .mv4"},
        {"E", "The output file name does not end in .m4x"},
        {"G", "The conversion of the temporary file failed"},
        {"I", "mp4"},
        {"J", "mv4"},
        {"K", "m4x"},
        {"M", "The input is not ISMA compliant media"},
        {"N", "Writing the output file failed"},
        {"O", "This output type is not supported"},
        {"P", "The MVR converter class is missing"},
        {"Q", "The M4Mux converter class is missing"},
        {"R", "The MVR converter could not be loaded: {0}"},
        {"S", "The M4Mux converter could not be loaded: {0}"},
        {"T", "MVR file {0} written in {1} s"},
        {"U", "M4Mux file {0} written in {1} s"},
        {"V", "The MVR converter reported an error"},
        {"W", "The M4Mux converter reported an error"},
        {"X", "The MVR conversion of {0} failed: {1}"},
        {"Y", "The M4Mux conversion of {0} failed: {1}"},
        {"Z", "Conversion time: {0} s"},
    };

    /** Returns the table of string resources. */
    public final Object[][] getContents() {
        return avgenStrings;
    }
}
