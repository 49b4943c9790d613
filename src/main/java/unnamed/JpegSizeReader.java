package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a JPEG's pixel size by walking its marker segments up to the first SOF0 to SOF3 marker.
 * Every failure path reports the default size of 161 by 121.
 */
public class JpegSizeReader implements MediaDecoder
{
    public int debugLevel = 0;
    
    public int readCount = 0;
    public int lastError = 0;
    
    public int width = 0;
    public int height = 0;
    public int dataSize = 0;
    
    public Mp4FileAccess output = null;
    
    
    /**
     * Returns 1 whether or not the file exists; a missing file only prints a warning.
     */
    public final int decode(File file)
    {
        int rc = 1;
        
        if(! file.exists())
        {
            System.out.println("Warning " + file.getName() +
                               " doesn't exist.");
        }
        
        return( rc );
    }
    
    public final int getLastError()
    {
        return( this.lastError );
    }
    
    public final int getHeight()
    {
        return( this.height );
    }
    
    public final int getSampleCount()
    {
        return( this.readCount );
    }
    
    /**
     * An image has no sound: no channels, no sample rate.
     */
    public final int getChannelCount()
    {
        return( 0 );
    }

    public final int getSampleRate()
    {
        return( 0 );
    }

    /**
     * The length of the file last read.
     */
    public final int getDataSize()
    {
        return( this.dataSize );
    }

    public final int getWidth()
    {
        return( this.width );
    }
    
    public final void setProfileFlag(int level)
    {
        this.debugLevel = level;
        
        return;
    }
    
    //
    // Read the JPEG image file size and width and height
    // ---------------------------------------------------
    // Input:   file            - The image file to read
    //          lengthsOnly     - Greater than zero if the file
    //                            length is to be stored in
    //                            bufferLengths
    //          dataOffsets     - Receives the data offset (zero)
    //          bufferLengths   - Receives the image file length
    //          extraLengths    - Not used
    //
    // Output:  rc              - The return code
    //          width           - Image file width 
    //          height          - Image file height
    //
    public final int readSamples(File           file,
                                  int            lengthsOnly,
                                  int[]          dataOffsets,
                                  int[]          bufferLengths,
                                  int[]          extraLengths)
    {
        int rc = 0;
        
        // The two arrays are written only on this branch, so they must be non-null with at least
        // one slot when lengthsOnly is positive. The long file length is cast to int here.
        if(lengthsOnly > (byte)0)
        {
            //
            // Get the image file length and reset the data offset
            //
            bufferLengths[0] = (int)file.length();
            dataOffsets[0] = 0;
        }
        
        // Reset on every call, even when the file later fails to open.
        this.dataSize   = (int)file.length();
        this.readCount  = 0;
        this.lastError  = 0;
        
        boolean  foundSOF = false;
        int firstByte     = 0;
        int secondByte    = 0;
        int markerLength  = 0;
        int i             = 0;
        FileInputStream imageFileStream = null;
        boolean badFile = false;
        
        try
        {
            imageFileStream = new FileInputStream(file);
        }
        catch(IOException ex)
        {
            System.out.println("Error [" + ex.getMessage() +
                               "] opening JPEG image file [" +
                               file.getName() + "].");
            badFile = true;
        }
        
        //
        // Check if no error opening image file
        //
        if(! badFile)
        {
            try
            {    
                //
                // Find the Start of Frame (SOF) marker segment
                // in order to get the JPEG file width and height
                // --------------------------------------------
                firstByte     = 0;
                secondByte    = 0;
                markerLength  = 0;
                foundSOF      = false;
                
                //
                // Bypass the SOI marker segment
                //
                firstByte     = imageFileStream.read();
                // These two bytes are taken to be the SOI marker and are discarded without being
                // checked.
                secondByte    = imageFileStream.read();
                
                
                while(! foundSOF)
                {
                    //
                    // Find next marker segment
                    //
                    firstByte = imageFileStream.read();
                    // Each pass reads a two-byte marker code. Only the second byte is tested; the
                    // first byte is not checked against any value. A -1 from either byte means end
                    // of stream and ends the search as a failure.
                    secondByte = imageFileStream.read();
                    // The segment length is big-endian and counts its own two bytes. For example,
                    // bytes 0x00 0x10 give 16, and 14 bytes then remain to skip.
                    if(firstByte != -1 && secondByte != -1)
                    {
                        //
                        // Get the next marker length
                        //
                        markerLength = (imageFileStream.read() << 8) +
                            imageFileStream.read();
                        //
                        // Check of Start of Frame (SOF) marker
                        //
                        if(secondByte == 0xC0 ||
                           secondByte == 0xC1 ||
                           secondByte == 0xC2 ||
                           secondByte == 0xC3)
                        {
                            //
                            // Found Start of Frame (SOF) marker segment
                            // so get Height and Width info
                            //
                            foundSOF = true;
                            
                            //
                            // Skip over Precision to get to height
                            //
                            imageFileStream.read();
                            
                            // The SOF segment after its length holds precision (1 byte), height (2
                            // bytes) and width (2 bytes), all big-endian. For example, height
                            // bytes 0x01 0xE0 give 256 + 224 = 480.
                            this.height = (imageFileStream.read() << 8) +
                                imageFileStream.read();
                            this.width = (imageFileStream.read() << 8) +
                                imageFileStream.read();
                            
                            //
                            // Skip over the byte following the width
                            //
                            imageFileStream.read();
                            // Leaving the loop here is the only way to succeed; rc stays 0.
                            break;
                        }
                        //
                        // No Start of Frame (SOF) marker.
                        // Reduce marker segment size by 2
                        // because we already read 2 bytes of it
                        // --------------------------------------------
                        markerLength -= 2;
                        
                        // Skips one byte per read. A read past the end returns -1 without stopping
                        // this loop, so the next marker read is what detects the end.
                        for(i=0; i<markerLength; i++)
                        {
                            imageFileStream.read();
                        }
                        
                    }  // End if marker header
                    else
                    {
                        //
                        // Error because unable to find Start of Frame
                        //
                        System.out.println("Error:  Could not find " +
                                           "start of frame code " +
                                           "in JPEG image file [" +
                                           file.getName() + "].");
                        
                        //
                        // Set default image size and return code
                        //
                        this.width = 161;
                        // No SOF was found before end of stream. The result is the same default
                        // size and return code 1 as an I/O error, but it returns at once.
                        this.height = 121;
                        return( 1 );
                        
                    }  // End of check for marker segment
                    
                }   // End of while loop checking for end
                //     of file or end of search for start of
                //     of frame marker segment
                
                //
                // Release file stream resources
                //
                imageFileStream.close();
            }
            catch(IOException ex)
            {
                System.out.println("Error [" + ex.getMessage() +
                                   "] reading JPEG image file [" +
                                   file.getName() + "].");
                badFile = true;
            }
            finally
            {
                try
                {
                    imageFileStream.close();
                }
                catch(IOException ex)
                {
                }
            }
            
        }  // End IF not bad file
        
        //
        // Check if an error was encountered
        //
        if(badFile)
        {
            //
            // Set default image size
            //
            this.width = 161;
            // Reached when opening or reading fails. Width and height then hold the default, not
            // values taken from the file.
            this.height = 121;
            
            //
            // Set the return code to indicate the error
            //
            rc = 1;
        }
        
        return( rc );
    }
    
    //
    // Write the input file's length
    // -----------------------------
    // Input:   file            - The image file to read
    //          output          - The buffered file writer
    //
    //
    // Output:  rc              - The return code
    //          width           - Default image width 
    //          height          - Default image height
    //
    public final int decodeToFile(File           file,
                                     Mp4FileAccess output)
    {
        // Always returns 0; the file size only changes what is written.
        int rc = 0;
        
        this.output = output;
        
        //
        // Default image size
        //
        this.width = 161;
        // Set unconditionally because this method never reads the image, so getWidth and getHeight
        // return the default after it.
        this.height = 121;
        
        //
        // Get the file's length
        //
        long streamLen = file.length();
        this.dataSize = (int)streamLen;
        
        //
        // Check if stream length less then 1GB
        //
        if(streamLen < (long)1024*1024*1024)
        {
            // Below 1 GiB (1073741824 bytes) the length always fits in an int without loss.
            int intDataLength = (int)streamLen;
            
            //
            // Write the chunk record
            // ----------------------
            this.output.writeInt(1);
            
            //
            // Write the length of the data value
            //
            this.output.writeInt(intDataLength);
            this.output.writeByte(1);
            
        }
        else
        {
            //
            // Write the chunk record with -1 as the length
            // --------------------------------------------
            this.output.writeInt(1);
            
            // Files of 1 GiB or more record -1 instead of their size. Both branches write the same
            // int, int, byte layout, so readers see one record shape.
            this.output.writeInt(-1);
            this.output.writeByte(1);
            
        }
        
        return( rc );
    }
    
}
