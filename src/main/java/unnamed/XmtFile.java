/*
 * Loads, creates and saves an XML document held as a NodeFactory, and acts as its own parser error
 * handler. parseAndValidate reads the path inherited from XmtFileBase, opening it as a local file
 * if one exists there and as a URL otherwise. generateDocument instead parses a built-up empty
 * root element. Both set up a fresh XmlReader with this object as error handler and, on success,
 * keep the parser's document, which saveDocument later writes back to the same path. Failures come
 * back as false plus LogEvents sent through fireEvent, gated by getLogLevel, with extra detail
 * when verbose is on.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmtFile extends XmtFileBase implements ErrorHandler
{
	/**
	 * Static, so it is shared by every instance; when true, handlers and methods also send level-1
	 * events with full details and print stack traces.
	 */
	private static boolean verbose = false;
	/**
	 * Null until a generate or parse succeeds; a failure before parsing finishes keeps the earlier
	 * document, but a parse that yields no document sets this back to null.
	 */
	private NodeFactory document = null;
	/**
	 * Only set and read through its accessors; parsing and saving do not use it.
	 */
	private String documentName = null;
	
	 /**
         * Handle an XML parsing error.
         *
         * @param n The error information encoded as an exception.
         * @exception SAXException The client may optionally throw
         *            an exception to terminate the parse.
         */
    public final void error (SAXParseException n) throws SAXException
      {
        // Events go out only while the log level is between 0 and 3. For example, level 2 logs
        // this error, while level 4 or a negative level suppresses it.
        if ((getLogLevel() >= 0) && (getLogLevel() <= 3))
          {
            String msg = "Error on line " + n.getLineNumber () + " column " + n.getColumnNumber () + " has the following problem. " + n;
            // The handler only logs and does not rethrow, so parsing carries on past recoverable
            // errors.
            fireEvent (new LogEvent (this, 3, 0, msg));
          }
          
        if (verbose)
          {
            fireEvent (new LogEvent (this, 1, 0, "XmtFile.error() - PublicId=" + n.getPublicId() + " SystemId=" + n.getSystemId() + " line=" + n.getLineNumber() + " column=" + n.getColumnNumber() + " exception=" + n));
          }
      }
	
	
	/**
     * Report a fatal XML parsing error.
     *
     * @param n The error information encoded as an exception.
     * @exception SAXException The client may optionally throw
     *            an exception to terminate the parse.
     */
     public final void fatalError (SAXParseException n) throws SAXException
      {
        // Fatal errors use the wider range 0 to 4, so at level 4 only these are still reported.
        if ((getLogLevel() >= 0) && (getLogLevel() <= 4))
          {
            String msg = "Fatal Error on line " + n.getLineNumber () + " column " + n.getColumnNumber () + " has the following problem. " + n;
            // Not rethrown either, so together with the continue-after-fatal-error feature the
            // parse goes on and callers learn of the problem only from this event.
            fireEvent (new LogEvent (this, 4, 0, msg));
          }
        
        if (verbose)
          {
            fireEvent (new LogEvent (this, 1, 0, "XmtFile.fatalError() - PublicId=" + n.getPublicId() + " SystemId=" + n.getSystemId() + " line=" + n.getLineNumber() + " column=" + n.getColumnNumber() + " exception=" + n));
          }
      }
	
	
	//Generate new document
	public final boolean generateDocument(String rootName, String namespace)
      {
        boolean generateSuccessful = false;
        
        //Create new XmlParser
        XmlReader parser = new XmlReader();
        
        try
          {
                parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", true);
                parser.setFeature("http://xml.org/sax/features/namespaces", true);           
            
                //set error handler
                parser.setErrorHandler(this);
          }
        catch (SAXException e)
          {
            // Returns false without parsing; document keeps its previous value.
            if (verbose) 
              {
                fireEvent (new LogEvent (this, 1, 0, "XmtFile.generateNewXmtDocument() - setting parser features - exception - " + e));
                
                e.printStackTrace ();
              }
            
            if ((getLogLevel() >= 0) && (getLogLevel() <= 3))
              {
                String msg = "Error generating new " + rootName + " document. " + e;
                fireEvent (new LogEvent (this, 3, 0, msg));
              }
            
            return generateSuccessful;
          }
          
        //Generate new XMT document
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // namespace is inserted verbatim as attribute text and neither value is escaped, so
        // namespace must be a whole declaration. Example: rootName "doc" and namespace
        // xmlns="urn:example" give <doc xmlns="urn:example"></doc>.
        sb.append("<" + rootName + " " + namespace + ">");
        sb.append("</" + rootName + ">");
        
        try
          {
            StringReader insrc = new StringReader(sb.toString());
            parser.parse(new InputSource(insrc));
            // Reached only on success; a StringReader holds no outside resource, so skipping close
            // on failure leaves nothing open.
            insrc.close();
          }
        catch (Exception e)
          {
            if (verbose) 
              {
                fireEvent (new LogEvent (this, 1, 0, "XmtFile.generateNewXmtDocument() - Error generating new " + rootName + " document exception - " + e));
                
                e.printStackTrace ();
              }
            
            if ((getLogLevel() >= 0) && (getLogLevel() <= 3))
              {
                String msg = "Error generating new " + rootName + " document. " + e;
                fireEvent (new LogEvent (this, 3, 0, msg));
              }
            
            return generateSuccessful;
          }
        
        // Read even if errors were logged during the parse, since the handlers never stop it;
        // success depends only on getting a non-null document.
        document = parser.getDocument();
        
        if (document != null)
          {
            generateSuccessful = true;
          }
        else
          { 
            if ((getLogLevel() >= 0) && (getLogLevel() <= 3))
              {
                String msg = "Error generating new " + rootName + " document.";
                fireEvent (new LogEvent (this, 3, 0, msg));
              }
          }
                
        return generateSuccessful;
      }
      
    //Access to generated or parsed document
    public final NodeFactory getDocument()
      {
        return document;
      }
    
    //get logical name of XMT document
    public final String getDocumentName()
      {
        return documentName;
      }
    
    //Parse and validate
    public final boolean parseAndValidate(String xmtaPath, String xmtoPath, String fallbackXmtaPath, String fallbackXmtoPath, boolean validate)
      {
        boolean parseSuccessful = false;
        
        // An unset or empty path fails before any parser is built and leaves document unchanged.
        if ((getFilePath() == null) || (getFilePath().equals("")))
          {
            if ((getLogLevel() >= 0) && (getLogLevel() <= 3))
              {
                fireEvent (new LogEvent (this, 3, 0, "No file specified"));
              }
            
            return parseSuccessful;
          }
        
        //Create new XmlReader
        XmlReader parser = new XmlReader();
        
        try
          {
            // validate switches validation on or off, while schema support and namespace
            // processing are always turned on.
            parser.setFeature("http://xml.org/sax/features/validation", validate);
            parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", true);
            parser.setFeature("http://xml.org/sax/features/namespaces", true);
            parser.setFeature("http://apache.org/xml/features/validation/schema", true);           
            //set error and entity handlers
            parser.setErrorHandler(this);
            // External entity lookups during the parse go through SchemaResolver, which is given
            // the document path along with the primary and fallback paths passed in.
            parser.setEntityResolver(new SchemaResolver(getFilePath(), xmtaPath, xmtoPath, fallbackXmtaPath, fallbackXmtoPath));
          }
        catch (SAXException e)
          {
            if (verbose) 
              {
                fireEvent (new LogEvent (this, 1, 0, "XmtFile.parseAndValidateDocument() - setting parser features - exception - " + e));
                
                e.printStackTrace ();
              }
            
            if ((getLogLevel() >= 0) && (getLogLevel() <= 3))
              {
                String msg = "Error parsing document " + getFilePath() + ". " + e;
                fireEvent (new LogEvent (this, 3, 0, msg));
              }
            
            return parseSuccessful;
          }
          
        //Parse and validate XMT document
        try
          {
            File infil = new File(getFilePath());
            InputStream instream = null;
            
            // A path naming an existing local file is opened directly; anything else is treated as
            // a URL, so a mistyped file path shows up as a URL or I/O exception in the catch
            // below.
            if (infil.exists())
              {
                instream = new FileInputStream(getFilePath());
              }
            else
              {
                instream = new URL(getFilePath()).openStream();
              }
            
            try
              {
                parser.parse(new InputSource(instream));
              }
            finally
              {
                // Closes the stream whether parse returns or throws, so a failed parse does not
                // leave a file handle or connection open.
                instream.close();
              }
            
          }
        catch (Exception e)
          {
            if (verbose) 
              {
                fireEvent (new LogEvent (this, 1, 0, "XmtFile.parseAndValidate() - Error parsing XMT document exception - " + e));
                
                e.printStackTrace ();
              }
            
            if ((getLogLevel() >= 0) && (getLogLevel() <= 3))
              {
                String msg = "Error parsing document " + getFilePath() + ". " + e;
                fireEvent (new LogEvent (this, 3, 0, msg));
              }
            
            return parseSuccessful;
          }
        
        // As in generateDocument, errors sent to the handlers do not make this fail; only a null
        // document does.
        document = parser.getDocument();
        
        if (document != null)
          {
            parseSuccessful = true;
          }
        else
          { 
            if ((getLogLevel() >= 0) && (getLogLevel() <= 3))
              {
                String msg = "Error parsing document " + getFilePath();
                fireEvent (new LogEvent (this, 3, 0, msg));
              }
            
            return parseSuccessful;
          }
        
        // This success message is sent at level 0 without checking getLogLevel, so it goes out at
        // any configured level.
        if (validate)
          {
            String msg =  "    Validated " + document.getRoot().getNodeName() + " file - " + getFilePath();
            fireEvent (new LogEvent (this, 0, 0, msg));
          }
                
        return parseSuccessful;
      }
    
    //Save document
    public final boolean saveDocument()
      {
        boolean saveSuccessful = false;
        
        // A missing path or document fails before anything on disk is touched.
        if ((getFilePath() == null) || (getFilePath().equals("")) || (document == null))
          {
            String nodeType = "";
            String filepath = "";
            
            // Both parts default to empty strings so the message can still be built when document
            // or its root is null.
            if ((document != null) && (document.getRoot() != null)) { nodeType = document.getRoot().getNodeName(); }
            if (getFilePath() != null) { filepath = getFilePath(); }
            
            String msg = "Error in writing " + nodeType + " file \"" + filepath + "\"";
            // Unlike the other errors here, this event is sent whatever the log level.
            fireEvent (new LogEvent (this, 3, 0, msg));
            return saveSuccessful;
          }
        
        // document must have a root by this point, because its name is read before the try block.
        String xmlNodeType = document.getRoot().getNodeName();
          
        try
          {
            //serialize document to file
            OutputFormat of = new OutputFormat();
            of.setIndent(2);
            of.setLineWidth(0);
            of.setEncoding("UTF-8");
            // The platform line separator is used, so saved files get different line endings on
            // different systems.
            of.setLineSeparator(System.getProperty("line.separator"));
            
            // Opening the stream creates or truncates the file right away, so a later
            // serialization failure can leave it empty or partly written.
            FileOutputStream xmtFile = new FileOutputStream(getFilePath());
            
            try
              {
          XmlStreamSerializer serializer = new XmlStreamSerializer(xmtFile, of);
            serializer.serialize(document);
            // Must run before the finally block below closes the stream it writes to.
            serializer.finish();
              }
            finally
              {
                xmtFile.close();
              }
            
            String msg = "    Generated " + xmlNodeType + " file - " + getFilePath();
            fireEvent (new LogEvent (this, 0, 0, msg));
            
            // Reached only when serialize, finish and close all succeed; an exception from close
            // in the finally block also goes to the catch.
            saveSuccessful = true;
          }
        catch (Exception e)
          {
            if (verbose) 
              {
                fireEvent (new LogEvent (this, 1, 0, "XmtFile.saveXmt() - Error in writing " + xmlNodeType + " file \"" + getFilePath() + "\" exception=" + e));
                e.printStackTrace ();
              }
            
            if ((getLogLevel() >= 0) && (getLogLevel() <= 3))
              {
                String msg = "Error in writing " + xmlNodeType + " file \"" + getFilePath() + "\" exception=" + e;
                fireEvent (new LogEvent (this, 3, 0, msg));
              }
          }
        
        return saveSuccessful;
      }
    
    // set logical name for XMT document
    public final void setDocumentName(String name)
      {
        documentName = name;
      }
    
	 /**
         * Receive notification of a recoverable XML parsing warning.
         *
         * @param n The warning information encoded as an exception.
         * @exception SAXException The client may optionally throw
         *            an exception to terminate the parse.
         */
         public final void warning (SAXParseException n) throws SAXException
      {
          // Warnings use the narrowest range, 0 to 2, so level 3 reports errors but not warnings.
          if ((getLogLevel() >= 0) && (getLogLevel() <= 2))
          {
            String msg = "Warning on line " + n.getLineNumber () + " column " + n.getColumnNumber () + " has the following problem. " + n;
            fireEvent (new LogEvent (this, 2, 0, msg));
          }
        
        if (verbose)
          {
            fireEvent (new LogEvent (this, 1, 0, "XmtFile.warning() - PublicId=" + n.getPublicId() + " SystemId=" + n.getSystemId() + " line=" + n.getLineNumber() + " column=" + n.getColumnNumber() + " exception=" + n));
          }
        
      }

}
