/*
 * Runs one conversion job as a chain of converter stages, choosing the chain from the detected
 * kind of input and from which output paths the job sets. A static initializer probes the class
 * path for each converter, and the constructor creates only the stages whose converters were
 * found. setArguments() must supply a ConvertArguments and the per-converter argument objects
 * before convert() runs; the two methods are synchronized against each other. convert() works in
 * up to four phases: it brings the source to validated XMT-O, turns XMT-O into XMT-A (or validates
 * XMT-A input), produces or reuses an MP4 container (or turns MP4 back into XMT-A), and then
 * derives the m2h, m2v and m2t outputs from that container. Each stage and validator reports to
 * this object as its listener, and this object forwards every event to its own listeners. cancel()
 * and getCurrentProgress() may be called from other threads while a job runs, through the volatile
 * fields cancelled and currentStage.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class ConversionManager extends EventSource implements
		Runnable,
		MessageListener {
	/**
	 * True if the W2O converter is available, otherwise false.
	 */
	private static boolean w2oSupported = false;
	/**
	 * True if the R2O converter is available, otherwise false.
	 */
	private static boolean r2oSupported = false;
	/**
	 * True if the O2A converter is available, otherwise false.
	 */
	private static boolean o2aSupported = false;
	/**
	 * True if the A2M converter is available, otherwise false.
	 */
	private static boolean a2mSupported = false;
	/**
	 * True if the M2H converter is available, otherwise false.
	 */
	private static boolean m2hSupported = false;
	/**
	 * True if the M2V converter is available, otherwise false.
	 */
	private static boolean m2vSupported = false;
	/**
	 * True if the M2T converter is available, otherwise false.
	 */
	private static boolean m2tSupported = false;
	/**
	 * True if the M2A converter is available, otherwise false.
	 */
	private static boolean m2aSupported = false;

	/**
	 * Job-wide settings such as the input path, the output paths and the validation options.
	 * convert() and countStages() dereference it without a null check, so setArguments must have
	 * received a ConvertArguments before a job starts.
	 */
	private ConvertArguments jobArguments = null;
	/**
	 * The per-converter argument objects. setArguments stores each one only when its converter is
	 * available and hands it to the matching stage. convert() also writes file paths into
	 * o2aArguments, a2mArguments and m2aArguments, which links one stage's output to the next
	 * stage's input.
	 */
	private WmfOptions w2oArguments = null;
	private RapOptions r2oArguments = null;
	private O2AArguments o2aArguments = null;
	private A2MArguments a2mArguments = null;
	private FilePathArgs m2aArguments = null;
	private RtpPacketArgs m2hArguments = null;
	private Mv4ArgParser m2vArguments = null;
	private M4MuxArgParser m2tArguments = null;

	/**
	 * Progress scale. Each finished step adds maxProgress / stageCount using integer division, so
	 * with 3 steps each adds 33 and the sum stops at 99. Every successful return from convert()
	 * then sets the value to exactly 100.
	 */
	private int maxProgress = 100;
	private int progress = 0;
	/**
	 * Volatile because cancel() and getCurrentProgress() read it from other threads. convert()
	 * sets it just before each stage's execute() and clears it after the stage succeeds.
	 */
	private volatile Stage currentStage = null;
	/**
	 * The number of progress steps that countStages() predicts for the current job. It must equal
	 * the number of increments convert() makes on the same path, or the progress bar will under-
	 * or overshoot.
	 */
	private int stageCount = 0;
	/**
	 * Set by cancel() from any thread and polled by checkCancelled() between steps. convert()
	 * resets it to false when it starts.
	 */
	private volatile boolean cancelled = false;

	/**
	 * Stage objects exist only for available converters and are reused for every job this manager
	 * runs. convert() adds this object as a listener before each execute() and removes it after a
	 * successful run.
	 */
	private W2OStage w2oStage = null;
	private R2OStage r2oStage = null;
	private O2AStage o2aStage = null;
	private A2MStage a2mStage = null;
	private M2AStage m2aStage = null;
	private M2HStage m2hStage = null;
	private M2VStage m2vStage = null;
	private M2TStage m2tStage = null;

	/**
	 * When true, timing and diagnostic lines are printed to standard output or fired as log
	 * events.
	 */
	private static boolean debug = false;

	/**
	 * Localized texts, looked up by key for every user-facing log event this class fires. They are
	 * loaded once, for the default locale, at the end of static initialization.
	 */
	private static ResourceBundle messages;

	static {
		// Class.forName either returns the class or throws, so the flag becomes true only when the
		// class loads. Any Throwable is caught and leaves the flag false, and the probe for the
		// next converter still runs. The probes below follow the same pattern.
		try {
			w2oSupported = null != Class.forName(new StringBuilder()
					.append("unnamed.IxlaNorConverter")
					.toString());
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - w2oSupported_=")
						.append(w2oSupported).toString());
			}
		} catch (Throwable t) {
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - w2oSupported_=")
						.append(w2oSupported).append(" throwable=").append(t)
						.toString());
			}
		}

		try {
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - r2oSupported_=")
						.append(r2oSupported).toString());
			}
		} catch (Throwable t) {
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - r2oSupported_=")
						.append(r2oSupported).append(" throwable=").append(t)
						.toString());
			}
		}

		try {
			o2aSupported = null != Class.forName(new StringBuilder()
					.append("unnamed.AlroFenConverter")
					.toString());
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - o2aSupported_=")
						.append(o2aSupported).toString());
			}
		} catch (Throwable t) {
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - o2aSupported_=")
						.append(o2aSupported).append(" throwable=").append(t)
						.toString());
			}
		}

		try {
			a2mSupported = null != Class.forName("unnamed.Xmta2Mpeg4Converter");
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - a2mSupported_=")
						.append(a2mSupported).toString());
			}
		} catch (Throwable t) {
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - a2mSupported_=")
						.append(a2mSupported).append(" throwable=").append(t)
						.toString());
			}
		}

		try {
			m2hSupported = null != Class.forName("unnamed.Mp4HintWriter");
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - m2hSupported_=")
						.append(m2hSupported).toString());
			}
		} catch (Throwable t) {
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - m2hSupported_=")
						.append(m2hSupported).append(" throwable=")
						.append(t).toString());
			}
		}

		try {
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - m2vSupported_=")
						.append(m2vSupported).toString());
			}
		} catch (Throwable t) {
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - m2vSupported_=")
						.append(m2vSupported).append(" throwable=").append(t)
						.toString());
			}
		}

		try {

			m2tSupported = null != Class.forName("unnamed.M4MuxConverter");
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - m2tSupported_=")
						.append(m2tSupported).toString());
			}
		} catch (Throwable t) {
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - m2tSupported_=")
						.append(m2tSupported).append(" throwable=").append(t)
						.toString());
			}
		}

		try {

			m2aSupported = null != Class.forName("unnamed.Mp42XmtaConverter");
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - m2aSupported_=")
						.append(m2aSupported).toString());
			}
		} catch (Throwable t) {
			if (debug) {
				System.out.println(new StringBuilder()
						.append("ConversionManager static init - m2aSupported_=")
						.append(m2aSupported).append(" throwable=").append(t)
						.toString());
			}
		}

		// The bundle is loaded after all probes. If it cannot be found, getBundle throws
		// MissingResourceException, which makes class initialization fail.
		messages = ResourceBundle.getBundle(
				"norlevan.resources.convert.ConversionManagerRes",
				Locale.getDefault());
	}

	/**
	 * Construct a new instance of this class.
	 */
	public ConversionManager() {
		super();

		// Each stage is created only when its converter class was found, so a stage field stays
		// null whenever its is...Supported() flag is false. Code that uses a stage must check that
		// flag first, as convert() and setArguments() do.
		if (isW2OSupported()) {
			this.w2oStage = new W2OStage();
		}
		if (isR2OSupported()) {
			this.r2oStage = new R2OStage();
		}
		if (isO2ASupported()) {
			this.o2aStage = new O2AStage();
		}
		if (isA2MSupported()) {
			this.a2mStage = new A2MStage();
		}
		if (isM2ASupported()) {
			this.m2aStage = new M2AStage();
		}
		if (isM2HSupported()) {
			this.m2hStage = new M2HStage();
		}
		if (isM2VSupported()) {
			this.m2vStage = new M2VStage();
		}
		if (isM2TSupported()) {
			this.m2tStage = new M2TStage();
		}
	}

	/**
	 * Cancel further processing of this job. This may be called asynchronously.
	 */
	public final void cancel() {
		// The flag is set first, so checkCancelled() stops the job at the next check even if no
		// stage is running at this moment.
		this.cancelled = true;

		// currentStage is read once into a local variable. This way convert() cannot reset it to
		// null between the null check and the cancel() call.
		Stage stage = this.currentStage;
		if (null != stage) {
			stage.cancel();
		}
	}

	/**
	 * Invoke the conversion process.
	 * @return True if the conversion completed successfully, otherwise false.
	 * Note - This is also synchronized by the setArguments method so the two
	 * methods cannot execute concurrently.
	 */
	public synchronized final boolean convert() {
		// Requires that setArguments already supplied a ConvertArguments; with a null jobArguments
		// this line throws NullPointerException.
		final String inputPath = this.jobArguments.getInputPath();

		// A result of 0 means the input is missing, unreadable or unsupported, and detectFormat
		// has already logged the reason.
		final int format = this.detectFormat(inputPath);

		if (format == 0) {
			// detectFormat already reported the problem
			return false;
		}

		// countStages runs detectFormat again and has to predict every progress increment below,
		// because each increment divides maxProgress by stageCount.
		this.countStages();

		// Cleared here, so a cancel() that arrived before this point has no effect on this run.
		this.cancelled = false;

		{
			final MessageFormat mf = new MessageFormat(messages
					.getString("i"));
			final String text = mf.format(new String[] {inputPath});
			this.fireEvent(new LogEvent(this, 0, 0, text));
		}

		// tStart and tEnd only feed the debug timing messages. Each debug block moves tStart
		// forward, so each message shows the time since the previous step.
		long tStart = System.currentTimeMillis();
		long tEnd = 0;

		// The XMT-O document shared by the first two phases. It is validated or produced here and
		// then becomes the input of the o2a stage.
		XmtoValidator xmtoFile = new XmtoValidator();

		// First phase: bring the input to a validated XMT-O document. XMT-A input and other media
		// skip this phase.
		switch (format) {
		case 1: // XMT-O input
			xmtoFile.setLogLevel(this.getLogLevel());
			xmtoFile.addListener(this);
			xmtoFile.setFilePath(inputPath);
			// XMT-O input is validated in place against the job's schema settings. On failure the
			// validator has already reported through this listener, and the job ends with false.
			if (!xmtoFile.validateAgainstXmta(jobArguments.getValidationSchema(),
					jobArguments.getValidationLevel(), jobArguments.isXmtoSchemaCheck())) {
				return false;
			}
			if (debug) {
				tEnd = System.currentTimeMillis();
				String st = new StringBuilder()
						.append("ConversionManager.convert() - ol ")
						.append(" time since previous stage=")
						.append(TimeFormat.formatElapsed(tEnd, tStart))
						.toString();
				this.fireEvent(new LogEvent(this, 1, 0, st));
				tStart = tEnd;
			}
			// One progress step for the input validation, matching the single step countStages
			// adds for format 1.
			this.progress += this.maxProgress / this.stageCount;

			// The o2a stage reads the XMT-O input file directly.
			o2aArguments.setXmtoFile(inputPath);
			break;
		case 2: // XMT-A input
		case 3: // other media input
			break;
		case 4: // WMF input
			{
				if (!isW2OSupported()) {
					final String text = messages.getString("k");
					this.fireEvent(new LogEvent(this, 3, 0, text));

					return false;
				}
				xmtoFile.addListener(this);
				xmtoFile.setLogLevel(this.getLogLevel());
				// The XMT-O validator is configured from the job options and checked before the
				// w2o stage writes into it. A null document afterwards also ends the job.
				xmtoFile.validateSource(this.jobArguments.getXmtoValidatorOptions());
				if (!xmtoFile.validateXmto()) {
					return false;
				}

				{
					// The o2a stage later reads the XMT-O output path, or the input path when no
					// output path was given.
					String s = this.jobArguments.getXmtoOutputPath();
					if (null == s || s.equals("")) {
						s = inputPath;
					}
					if (isO2ASupported()) {
						o2aArguments.setXmtoFile(s);
					}
				}

				if (null == xmtoFile.getDocument()) {
					return false;
				}
				{
					// The stage input wraps the source file path, and the stage output is the
					// shared XMT-O validator object.
					XmtFileBase outputXmto = new XmtFileBase();
					outputXmto.setFilePath(inputPath);

					this.w2oStage.setInput(outputXmto);
					this.w2oStage.setOutput(xmtoFile);
					this.w2oStage.setLogLevel(this.getLogLevel());
					this.w2oStage.addListener(this);
					// currentStage is published before execute() so that cancel() can stop the
					// running stage and getCurrentProgress() can add its partial progress. It is
					// cleared again after the stage succeeds.
					this.currentStage = this.w2oStage;
					if (!this.w2oStage.execute()) {
						return false;
					}
					if (debug) {
						tEnd = System.currentTimeMillis();
						String st = new StringBuilder()
								.append("ConversionManager.convert() - w2o")
								.append(" time since previous stage=")
								.append(TimeFormat.formatElapsed(tEnd, tStart))
								.toString();
						this.fireEvent(new LogEvent(this, 1, 0, st));
						tStart = tEnd;
					}
					this.currentStage = null;

					this.progress += this.maxProgress / this.stageCount;

					this.w2oStage.removeListener(this);
				}
				// Validate the XMT-O output file.
				final String xmtoFilename = this.jobArguments.getXmtoOutputPath();
				// The written XMT-O file is validated, and schema-checked if requested, only when
				// an output path was given. Each check adds one progress step, matching the two
				// optional steps in countStages for formats 4 and 5.
				if (xmtoFilename != null && !xmtoFilename.equals("")) {
					if (checkCancelled()) {
						return false;
					}
					xmtoFile.setFilePath(xmtoFilename);
					if (!xmtoFile.validateWithDefaults(jobArguments.getValidationSchema(),
							jobArguments.getValidationLevel())) {
						return false;
					}
					if (debug) {
						tEnd = System.currentTimeMillis();
						String st = new StringBuilder()
								.append("ConversionManager.convert() - os ")
								.append(" time since previous stage=")
								.append(TimeFormat.formatElapsed(tEnd, tStart))
								.toString();
						this.fireEvent(new LogEvent(this, 1, 0, st));
						tStart = tEnd;
					}

					this.progress += this.maxProgress / this.stageCount;

					final boolean schemaCheck = this.jobArguments.isXmtoSchemaCheck();
					if (schemaCheck) {
						if (checkCancelled()) {
							return false;
						}
						SchemaValidatorBase schemaValidator = new SchemaValidatorBase();
						schemaValidator.setLogLevel(getLogLevel());
						schemaValidator.addListener(this);
						schemaValidator.setFilePath(xmtoFilename);
						if (!schemaValidator.validateAgainstXmta(jobArguments.getValidationSchema(),
								jobArguments.getValidationLevel(), schemaCheck)) {
							return false;
						}
						if (debug) {
							tEnd = System.currentTimeMillis();
							String st = new StringBuilder()
									.append("ConversionManager.convert() -  ov")
									.append(" time since previous stage=")
									.append(TimeFormat.formatElapsed(tEnd, tStart))
									.toString();
							this.fireEvent(new LogEvent(this, 1, 0, st));
							tStart = tEnd;
						}

						this.progress += this.maxProgress / this.stageCount;
					}
				}
				break;
			}
		case 5: // RAP input
			{
				// Same sequence as the WMF case: the r2o stage replaces w2o, and a different
				// message key reports that the converter is unavailable.
				if (!isR2OSupported()) {
					final String text = messages.getString("l");
					this.fireEvent(new LogEvent(this, 3, 0, text));

					return false;
				}
				xmtoFile.addListener(this);
				xmtoFile.setLogLevel(this.getLogLevel());
				xmtoFile.validateSource(this.jobArguments.getXmtoValidatorOptions());
				if (!xmtoFile.validateXmto()) {
					return false;
				}

				{
					String s = this.jobArguments.getXmtoOutputPath();
					if (null == s || s.equals("")) {
						s = inputPath;
					}
					if (isO2ASupported()) {
						o2aArguments.setXmtoFile(s);
					}
				}

				if (null == xmtoFile.getDocument()) {
					return false;
				}
				{
					XmtFileBase outputXmto = new XmtFileBase();
					outputXmto.setFilePath(inputPath);

					this.r2oStage.setInput(outputXmto);
					this.r2oStage.setOutput(xmtoFile);
					this.r2oStage.setLogLevel(this.getLogLevel());
					this.r2oStage.addListener(this);
					this.currentStage = this.r2oStage;
					if (!this.r2oStage.execute()) {
						return false;
					}
					if (debug) {
						tEnd = System.currentTimeMillis();
						String st = new StringBuilder()
								.append("ConversionManager.convert() - r2o")
								.append(" time since previous stage=")
								.append(TimeFormat.formatElapsed(tEnd, tStart))
								.toString();
						this.fireEvent(new LogEvent(this, 1, 0, st));
						tStart = tEnd;
					}
					this.currentStage = null;

					this.progress += this.maxProgress / this.stageCount;

					this.r2oStage.removeListener(this);
				}
				// Validate the XMT-O output file.
				final String xmtoFilename = this.jobArguments.getXmtoOutputPath();
				if (xmtoFilename != null && !xmtoFilename.equals("")) {
					if (checkCancelled()) {
						return false;
					}
					xmtoFile.setFilePath(xmtoFilename);
					if (!xmtoFile.validateWithDefaults(jobArguments.getValidationSchema(),
							jobArguments.getValidationLevel())) {
						return false;
					}
					if (debug) {
						tEnd = System.currentTimeMillis();
						String st = new StringBuilder()
								.append("ConversionManager.convert() - os ")
								.append(" time since previous stage=")
								.append(TimeFormat.formatElapsed(tEnd, tStart))
								.toString();
						this.fireEvent(new LogEvent(this, 1, 0, st));
						tStart = tEnd;
					}

					this.progress += this.maxProgress / this.stageCount;

					final boolean schemaCheck = this.jobArguments.isXmtoSchemaCheck();
					if (schemaCheck) {
						if (checkCancelled()) {
							return false;
						}
						SchemaValidatorBase schemaValidator = new SchemaValidatorBase();
						schemaValidator.setLogLevel(getLogLevel());
						schemaValidator.addListener(this);
						schemaValidator.setFilePath(xmtoFilename);
						if (!schemaValidator.validateAgainstXmta(jobArguments.getValidationSchema(),
								jobArguments.getValidationLevel(), schemaCheck)) {
							return false;
						}
						if (debug) {
							tEnd = System.currentTimeMillis();
							String st = new StringBuilder()
									.append("ConversionManager.convert() -  ov")
									.append(" time since previous stage=")
									.append(TimeFormat.formatElapsed(tEnd, tStart))
									.toString();
							this.fireEvent(new LogEvent(this, 1, 0, st));
							tStart = tEnd;
						}

						this.progress += this.maxProgress / this.stageCount;
					}
				}
				break;
			}
		// Format 0 has already returned above, so only an unexpected value reaches this branch.
		default: // unknown
			return false;
		}

		// Cancellation is polled between phases. A stage that is running is stopped through
		// cancel() instead.
		if (checkCancelled()) {
			return false;
		}

		// The XMT-A document shared by the second and third phases: o2a writes it, and a2m reads
		// it.
		XmtaFileValidator xmtaFile = new XmtaFileValidator();

		// Second phase: XMT-O to XMT-A for formats 1, 4 and 5, or validation of the XMT-A input
		// for format 2.
		switch (format) {
		case 1:
		case 4:
		case 5:
			// With conversion disabled, the job ends successfully after the first phase, and
			// progress jumps to the maximum.
			if (!this.jobArguments.isConversionEnabled()) {
				// skip all further processing

				this.progress = this.maxProgress;
				return true;
			}
			// o2a runs when the job asks for XMT-A or for any output derived from it, since XMT-A
			// feeds the MP4 step and everything after it. If none of these paths is set, the job
			// ends successfully right after this block.
			if (this.jobArguments.getXmtaOutputPath() != null
					&& !this.jobArguments.getXmtaOutputPath().equals("")
					|| this.jobArguments.getMp4OutputPath() != null
					&& !this.jobArguments.getMp4OutputPath().equals("")
					|| this.jobArguments.getM2hOutputPath() != null
					&& !this.jobArguments.getM2hOutputPath().equals("")
					|| this.jobArguments.getM2vOutputPath() != null
					&& !this.jobArguments.getM2vOutputPath().equals("")
					|| this.jobArguments.getM2tOutputPath() != null
					&& !this.jobArguments.getM2tOutputPath().equals("")) {
				if (!isO2ASupported()) {
					final String text = messages.getString("m");
					this.fireEvent(new LogEvent(this, 3, 0, text));

					return false;
				}
				{

					xmtaFile.addListener(this);

					xmtaFile.setLogLevel(this.getLogLevel());
					xmtaFile.validateSource(this.jobArguments.getXmtaValidatorOptions());
					if (!xmtaFile.validate()) {
						return false;
					}

					// An explicit XMT-A path goes both to o2a, which writes the file, and to a2m,
					// which reads it. Otherwise a2m reads whatever path the o2a arguments already
					// hold.
					final String xmtaFilename = this.jobArguments.getXmtaOutputPath();
					if (xmtaFilename != null && !xmtaFilename.equals("")) {
						o2aArguments.setXmtaFile(xmtaFilename);
						a2mArguments.setInputFile(xmtaFilename);
					}
					else {
						// an auto-generated temporary filename
						a2mArguments.setInputFile(o2aArguments.getXmtaFile());
					}

					// o2a converts the shared XMT-O document into the shared XMT-A document.
					o2aStage.setInput(xmtoFile);
					o2aStage.setOutput(xmtaFile);
					o2aStage.setLogLevel(this.getLogLevel());
					o2aStage.addListener(this);
					currentStage = o2aStage;
					if (!o2aStage.execute()) {
						return false;
					}
					if (debug) {
						tEnd = System.currentTimeMillis();
						String st = new StringBuilder()
								.append("ConversionManager.convert() - o2a")
								.append(" time since previous stage=")
								.append(TimeFormat.formatElapsed(tEnd, tStart))
								.toString();
						this.fireEvent(new LogEvent(this, 1, 0, st));
						tStart = tEnd;
					}
					currentStage = null;

					this.progress += this.maxProgress / this.stageCount;

					this.o2aStage.removeListener(this);
				}
				// Validate output MPEG-A file.
				{
					// The XMT-A output is validated, and schema-checked if requested, only when an
					// explicit path was set. Each check adds one progress step, as countStages
					// expects.
					final String a2mFilename = this.jobArguments.getXmtaOutputPath();
					if (a2mFilename != null && !a2mFilename.equals("")) {
						if (checkCancelled()) {
							return false;
						}
						xmtaFile.setFilePath(a2mFilename);
						if (!xmtaFile.validateWithDefaults(jobArguments.getValidationSchema(),
								jobArguments.getValidationLevel())) {
							return false;
						}
						if (debug) {
							tEnd = System.currentTimeMillis();
							String st = new StringBuilder()
									.append("ConversionManager.convert() - as ")
									.append(" time since previous stage=")
									.append(TimeFormat.formatElapsed(tEnd, tStart))
									.toString();
							this.fireEvent(new LogEvent(this, 1, 0, st));
							tStart = tEnd;
						}

						this.progress += this.maxProgress / this.stageCount;

						final boolean schemaCheck = this.jobArguments.isXmtaSchemaCheck();
						if (schemaCheck) {
							if (checkCancelled()) {
								return false;
							}
							SchemaValidatorBase schemaValidator = new SchemaValidatorBase();
							schemaValidator.setLogLevel(getLogLevel());
							schemaValidator.addListener(this);
							schemaValidator.setFilePath(a2mFilename);
							if (!schemaValidator.validateAgainstXmta(jobArguments.getValidationSchema(),
									jobArguments.getValidationLevel(), schemaCheck)) {
								return false;
							}
							if (debug) {
								tEnd = System.currentTimeMillis();
								String st = new StringBuilder()
										.append("ConversionManager.convert() - av ")
										.append(" time since previous stage=")
										.append(TimeFormat.formatElapsed(tEnd, tStart))
										.toString();
								this.fireEvent(new LogEvent(this, 1, 0, st));
								tStart = tEnd;
							}

							this.progress += this.maxProgress / this.stageCount;
						}
					}
				}
				break;
			}
			// skip all further processing
			this.progress = this.maxProgress;
			return true;
		case 2: // XMT-A input
			// XMT-A input is validated in place, using the job's XMT-A schema-check flag, and
			// counts as one progress step even when conversion is disabled.
			xmtaFile.setLogLevel(this.getLogLevel());
			xmtaFile.addListener(this);
			xmtaFile.setFilePath(inputPath);
			if (!xmtaFile.validateAgainstXmta(jobArguments.getValidationSchema(),
					jobArguments.getValidationLevel(), jobArguments.isXmtaSchemaCheck())) {
				return false;
			}
			if (debug) {
				tEnd = System.currentTimeMillis();
				String st = new StringBuilder()
						.append("ConversionManager.convert() - al ")
						.append(" time since previous stage=")
						.append(TimeFormat.formatElapsed(tEnd, tStart))
						.toString();
				this.fireEvent(new LogEvent(this, 1, 0, st));
				tStart = tEnd;
			}

			this.progress += this.maxProgress / this.stageCount;
			if (!this.jobArguments.isConversionEnabled()) {
				// skip all further processing

				this.progress = this.maxProgress;
				return true;
			}
			// check if user wants to produce an MPEG-A file.
			// if so, issue a warning.
			if (this.jobArguments.getXmtaOutputPath() != null
					&& !this.jobArguments.getXmtaOutputPath().equals("")) {
				final MessageFormat mf = new MessageFormat(messages
						.getString("j"));
				final String text = mf.format(new String[] {inputPath});
				this.fireEvent(new LogEvent(this, 2, 0, text));
			}
			// a2m reads the XMT-A input file directly.
			a2mArguments.setInputFile(inputPath);
			break;
		// Other media skip this phase. In the next phase the input file itself serves as the MP4
		// container.
		case 3:
			break;
		default: // unknown
			return false;
		}

		if (checkCancelled()) {
			return false;
		}

		// Names the MP4 container that the last phase reads. It is the mp4 output path, a
		// generated temporary file, or, for format 3, the input file itself.
		final XmtFileBase m2vContainerFile = new XmtFileBase();
		m2vContainerFile.setFilePath(this.jobArguments.getMp4OutputPath());
		// The temporary flag is reset for each run so that isTempContainer() reflects only this
		// job. a2mArguments is null when no A2M arguments were ever set.
		if (null != this.a2mArguments) {
			this.a2mArguments.setTempOutput(false);
		}

		switch (format) {
		case 1:
		case 2:
		case 4:
		case 5:
			// a2m runs when an MP4 file or any output derived from MP4 is wanted. Otherwise the
			// job ends successfully below.
			if (this.jobArguments.getMp4OutputPath() != null
					&& !this.jobArguments.getMp4OutputPath().equals("")
					|| this.jobArguments.getM2hOutputPath() != null
					&& !this.jobArguments.getM2hOutputPath().equals("")
					|| this.jobArguments.getM2vOutputPath() != null
					&& !this.jobArguments.getM2vOutputPath().equals("")
					|| this.jobArguments.getM2tOutputPath() != null
					&& !this.jobArguments.getM2tOutputPath().equals("")) {
				if (!isA2MSupported()) {
					final String text = messages.getString("n");
					this.fireEvent(new LogEvent(this, 3, 0, text));

					return false;
				}
				// If the mp4 output file is not specified,
				// set a2m outputfile but do not make it permanent
				if (this.jobArguments.getMp4OutputPath() == null
						|| this.jobArguments.getMp4OutputPath().equals("")) {
					String sMuxedMp4TempFileBaseName = null;
					if (this.jobArguments.getM2hOutputPath() != null
							&& !this.jobArguments.getM2hOutputPath().equals("")) {
						sMuxedMp4TempFileBaseName = this.jobArguments
								.getM2hOutputPath();
					}
					if (this.jobArguments.getM2vOutputPath() != null
							&& !this.jobArguments.getM2vOutputPath().equals("")) {
						sMuxedMp4TempFileBaseName = this.jobArguments
								.getM2vOutputPath();
					}
					if (this.jobArguments.getM2tOutputPath() != null
							&& !this.jobArguments.getM2tOutputPath().equals("")) {
						sMuxedMp4TempFileBaseName = this.jobArguments
								.getM2tOutputPath();
					}
					// Numbers are tried in increasing order until a name is free. For the base
					// out.ts this gives out.tstmp0.mp4, then out.tstmp1.mp4, and so on.
					int nLastMp4TempFileNumber = 0;
					m2vContainerFile.setFilePath(
							new StringBuilder().append(sMuxedMp4TempFileBaseName)
									.append("tmp").append(
											nLastMp4TempFileNumber).append(
													".mp4").toString());
					File file = new File(m2vContainerFile.getFilePath());
					while (file.exists()) {
						// Generate a different temp file name
						nLastMp4TempFileNumber++;
						m2vContainerFile.setFilePath(
								new StringBuilder().append(sMuxedMp4TempFileBaseName)
										.append("tmp").append(
												nLastMp4TempFileNumber).append(
														".mp4").toString());
						file = new File(m2vContainerFile
								.getFilePath());
					}
					// Marks the container as temporary, so every later exit from convert() deletes
					// it through isTempContainer().
					a2mArguments.setTempOutput(true);
				}
				a2mStage.setInput(xmtaFile);
				a2mStage.setOutput(m2vContainerFile);
				a2mStage.setLogLevel(this.getLogLevel());
				a2mStage.addListener(this);
				currentStage = a2mStage;
				// A failed a2m run deletes the partial temporary container before returning.
				if (!a2mStage.execute()) {
					if (this.a2mArguments.isTempOutput()) {
						deleteTempFile(m2vContainerFile.getFilePath());
					}
					return false;
				}
				if (debug) {
					tEnd = System.currentTimeMillis();
					String st = new StringBuilder()
							.append("ConversionManager.convert() - a2m")
							.append(" time since previous stage=")
							.append(TimeFormat.formatElapsed(tEnd, tStart))
							.toString();
					this.fireEvent(new LogEvent(this, 1, 0, st));
					tStart = tEnd;
				}
				currentStage = null;

				this.progress += this.maxProgress / this.stageCount;

				this.a2mStage.removeListener(this);
				break;
			}
			// Skip all further processing
			this.progress = this.maxProgress;
			return true;
		case 3:
			// For other media the input file is the container. a2mArguments keeps its temporary
			// flag false, so this file is never deleted.
			m2vContainerFile.setFilePath(this.jobArguments.getInputPath());
			if (this.jobArguments.getXmtaOutputPath() != null
					&& !this.jobArguments.getXmtaOutputPath().equals("")) {
				if (!isM2ASupported()) {
					final String text = messages.getString("o");
					this.fireEvent(new LogEvent(this, 3, 0, text));

					return false;
				}

				// m2a writes XMT-A to the requested path, reading from the input container. The
				// XMT-A validator is prepared first, as in the o2a path.
				m2aArguments.setPath(jobArguments.getXmtaOutputPath());
				{

					xmtaFile.addListener(this);
					xmtaFile.setLogLevel(this.getLogLevel());
					xmtaFile.validateSource(this.jobArguments.getXmtaValidatorOptions());
					if (!xmtaFile.validate()) {
						return false;
					}

					m2aStage.setInput(m2vContainerFile);
					m2aStage.setOutput(xmtaFile);
					m2aStage.setLogLevel(this.getLogLevel());
					m2aStage.addListener(this);
					currentStage = m2aStage;
					if (!m2aStage.execute()) {
						return false;
					}
					if (debug) {
						tEnd = System.currentTimeMillis();
						String st = new StringBuilder()
								.append("ConversionManager.convert() - m2a")
								.append(" time since previous stage=")
								.append(TimeFormat.formatElapsed(tEnd, tStart))
								.toString();
						this.fireEvent(new LogEvent(this, 1, 0, st));
						tStart = tEnd;
					}
					currentStage = null;

					this.progress += this.maxProgress
							/ this.stageCount;

					this.m2aStage.removeListener(this);
				}
				// Validate output MPEG-A file.
				{
					// The same validate-then-schema-check sequence as after o2a, each check adding
					// one progress step.
					final String a2mFilename = this.jobArguments.getXmtaOutputPath();
					if (a2mFilename != null && !a2mFilename.equals("")) {
						if (checkCancelled()) {
							return false;
						}
						xmtaFile.setFilePath(a2mFilename);
						if (!xmtaFile.validateWithDefaults(jobArguments.getValidationSchema(),
								jobArguments.getValidationLevel())) {
							return false;
						}
						if (debug) {
							tEnd = System.currentTimeMillis();
							String st = new StringBuilder()
									.append("ConversionManager.convert() - as ")
									.append(" time since previous stage=")
									.append(TimeFormat.formatElapsed(tEnd, tStart))
									.toString();
							this.fireEvent(new LogEvent(this, 1, 0, st));
							tStart = tEnd;
						}

						this.progress += this.maxProgress / this.stageCount;

						final boolean schemaCheck = this.jobArguments.isXmtaSchemaCheck();
						if (schemaCheck) {
							if (checkCancelled()) {
								return false;
							}
							SchemaValidatorBase schemaValidator = new SchemaValidatorBase();
							schemaValidator.setLogLevel(getLogLevel());
							schemaValidator.addListener(this);
							schemaValidator.setFilePath(a2mFilename);
							if (!schemaValidator.validateAgainstXmta(jobArguments.getValidationSchema(),
									jobArguments.getValidationLevel(), schemaCheck)) {
								return false;
							}
							if (debug) {
								tEnd = System.currentTimeMillis();
								String st = new StringBuilder()
										.append("ConversionManager.convert() - av ")
										.append(" time since previous stage=")
										.append(TimeFormat.formatElapsed(tEnd, tStart))
										.toString();
								this.fireEvent(new LogEvent(this, 1, 0, st));
								tStart = tEnd;
							}

							this.progress += this.maxProgress
									/ this.stageCount;
						}
					}
				}
			}
			break;
		default:
			break;
		}

		// Final phase: m2h, m2v and m2t each run independently when their output path is set, and
		// all read the same container. Every early return deletes a temporary container first.
		if (this.jobArguments.getM2hOutputPath() != null
				&& !this.jobArguments.getM2hOutputPath().equals("")) {
			if (checkCancelled()) {
				if (isTempContainer()) {
					deleteTempFile(m2vContainerFile.getFilePath());
				}
				return false;
			}
			if (!isM2HSupported()) {
				if (isTempContainer()) {
					deleteTempFile(m2vContainerFile.getFilePath());
				}
				final String text = messages.getString("p");
				this.fireEvent(new LogEvent(this, 3, 0, text));

				return false;
			}
			{
				// The m2h stage writes to the job's m2h output path.
				XmtFileBase mpegTs = new XmtFileBase();
				mpegTs.setFilePath(jobArguments.getM2hOutputPath());

				m2hStage.setInput(m2vContainerFile);
				m2hStage.setOutput(mpegTs);
				m2hStage.setLogLevel(this.getLogLevel());
				m2hStage.addListener(this);
				currentStage = m2hStage;
				if (!m2hStage.execute()) {
					if (isTempContainer()) {
						deleteTempFile(m2vContainerFile.getFilePath());
					}
					return false;
				}
				if (debug) {
					tEnd = System.currentTimeMillis();
					String st = new StringBuilder()
							.append("ConversionManager.convert() - m2h")
							.append(" time since previous stage=")
							.append(TimeFormat.formatElapsed(tEnd, tStart))
							.toString();
					this.fireEvent(new LogEvent(this, 1, 0, st));
					tStart = tEnd;
				}
				currentStage = null;

				this.progress += this.maxProgress / this.stageCount;

				this.m2hStage.removeListener(this);
			}
		}

		if (this.jobArguments.getM2vOutputPath() != null
				&& !this.jobArguments.getM2vOutputPath().equals("")) {
			// A cancellation between derived outputs stops the job, but files written by earlier
			// derived stages are left in place.
			if (checkCancelled()) {
				if (isTempContainer()) {
					deleteTempFile(m2vContainerFile.getFilePath());
				}
				return false;
			}
			if (!isM2VSupported()) {
				if (isTempContainer()) {
					deleteTempFile(m2vContainerFile.getFilePath());
				}
				final String text = messages.getString("q");
				this.fireEvent(new LogEvent(this, 3, 0, text));

				return false;
			}
			{
				XmtFileBase m2vFile = new XmtFileBase();
				m2vFile.setFilePath(jobArguments.getM2vOutputPath());

				m2vStage.setInput(m2vContainerFile);
				m2vStage.setOutput(m2vFile);
				m2vStage.setLogLevel(this.getLogLevel());
				m2vStage.addListener(this);
				currentStage = m2vStage;
				if (!m2vStage.execute()) {
					if (isTempContainer()) {
						deleteTempFile(m2vContainerFile.getFilePath());
					}
					return false;
				}
				if (debug) {
					tEnd = System.currentTimeMillis();
					String st = new StringBuilder()
							.append("ConversionManager.convert() - m2v")
							.append(" time since previous stage=")
							.append(TimeFormat.formatElapsed(tEnd, tStart))
							.toString();
					this.fireEvent(new LogEvent(this, 1, 0, st));
					tStart = tEnd;
				}
				currentStage = null;

				this.progress += this.maxProgress / this.stageCount;

				this.m2vStage.removeListener(this);
			}
		}

		if (this.jobArguments.getM2tOutputPath() != null
				&& !this.jobArguments.getM2tOutputPath().equals("")) {
			if (checkCancelled()) {
				if (isTempContainer()) {
					deleteTempFile(m2vContainerFile.getFilePath());
				}
				return false;
			}
			if (!isM2TSupported()) {
				if (isTempContainer()) {
					deleteTempFile(m2vContainerFile.getFilePath());
				}
				final String text = messages.getString("r");
				this.fireEvent(new LogEvent(this, 3, 0, text));

				return false;
			}

			{
				XmtFileBase m2tFile = new XmtFileBase();
				m2tFile.setFilePath(jobArguments.getM2tOutputPath());

				m2tStage.setInput(m2vContainerFile);
				m2tStage.setOutput(m2tFile);
				m2tStage.setLogLevel(this.getLogLevel());
				m2tStage.addListener(this);
				currentStage = m2tStage;
				if (!m2tStage.execute()) {
					if (isTempContainer()) {
						deleteTempFile(m2vContainerFile.getFilePath());
					}
					return false;
				}
				if (debug) {
					tEnd = System.currentTimeMillis();
					String st = new StringBuilder()
							.append("ConversionManager.convert() - m2t")
							.append(" time since previous stage=")
							.append(TimeFormat.formatElapsed(tEnd, tStart))
							.toString();
					this.fireEvent(new LogEvent(this, 1, 0, st));
					tStart = tEnd;
				}
				currentStage = null;

				this.progress += this.maxProgress / this.stageCount;

				this.m2tStage.removeListener(this);
			}

		}

		// All outputs have been written, so a temporary container is no longer needed.
		if (isTempContainer()) {
			deleteTempFile(m2vContainerFile.getFilePath());
		}
		// Integer division in maxProgress / stageCount can leave the sum short of the maximum, so
		// success sets it exactly.
		this.progress = this.maxProgress;
		return true;

	}

	/**
	 * Check whether the MP4 container of this job is a temporary file.
	 * @return True if A2M arguments exist and mark the output as temporary.
	 */
	private final boolean isTempContainer() {
		return null != this.a2mArguments && this.a2mArguments.isTempOutput();
	}

	/**
	 * Delete a temporary mp4 file. This method will retry up to 5
	 * times until the attempt to delete the file succeeds.
	 * @param outputFilename name of output file to delete
	 */
	private final void deleteTempFile(final String outputFilename) {
		// A file that no longer exists counts as deleted, and nothing is logged.
		if (new File(outputFilename).exists() == false) {
			return;
		}
		File file = new File(outputFilename);
		boolean deleted = file.delete();
		if (deleted == false) {
			// Up to 5 retries follow the first attempt. That makes at most 6 delete calls and
			// about 500 ms of sleeping before the method gives up.
			int tryCount = 5;
			while (deleted == false
					&& tryCount > 0) {
				--tryCount;
				// garbage collect to release file handles that may still be held
				System.gc();
				deleted = file.delete();
				if (deleted == false) {
					try {
						// sleep 1/10 of a second and try again
						Thread.sleep(100);
					} // ignore errors occasionally thrown
					catch (Throwable t) { }
				}
				if (debug) {
					System.out.println(new StringBuilder().append(
							"ConversionManager.deleteTempFile() - tryCount=").append(
									tryCount).toString());
				}
			}
		}
		// A failed deletion is only reported; it does not change the result of convert().
		if (deleted == false) {
			final MessageFormat mf = new MessageFormat(messages.getString("w"));
			final String text = mf.format(new String[] {outputFilename});
			this.fireEvent(new LogEvent(this, 3, 0, text));
		}
	}

	/**
	 * Determine the kind of input.
	 * @return 0 if unsupported, 1 for XMT-O, 2 for XMT-A, 3 for other media,
	 * 4 for WMF and 5 for RAP input.
	 */
	public final int detectFormat(final String inputPath) {
		if (null == inputPath) {
			// user never provided input
			if (this.getLogLevel() >= 0 &&
					this.getLogLevel() <= 3) {
				final String text = messages.getString("a");
				this.fireEvent(new LogEvent(this, 3, 0, text));
			}
			return 0;
		}
		else if (isO2ASupported()
				|| isA2MSupported()) {
			// Use an XML stream-based parser to detect the root element

			final Vector resultList = new Vector();

			// Content is examined only when an XMT converter exists. Without one, the decision
			// below rests on whether the file exists and on its extension.
			InputStream is = null;
			try {
				// Needs the Xerces SAX parser on the class path; if it is missing, the general
				// catch clears the results. Namespace processing is enabled so that ElementProbe
				// receives the local names it compares.
				XMLReader mpegTypeDetector = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
				mpegTypeDetector.setFeature("http://xml.org/sax/features/namespaces",
						true);
				// ElementProbe throws SAXException at the first XMT-O or XMT-A element, so
				// usually only the start of the input is read.
				mpegTypeDetector.setContentHandler((ContentHandler) new ElementProbe(resultList));
				// Parse problems are not turned into log events here; whatever the parser throws
				// is caught below.
				mpegTypeDetector.setErrorHandler(new NoOpParseListener());

				// A path that names an existing file is read from disk. Anything else is opened as
				// a URL, and a malformed URL throws into the general catch.
				if (new File(inputPath).exists()) {
					is = new FileInputStream(inputPath);
				}
				else { // url
					URL url = new URL(inputPath);
					is = url.openStream();
				}
				mpegTypeDetector.parse(new InputSource(is));
				// Reached only when the whole document parsed without an XMT-O or XMT-A element.
				is.close();
			}
			catch (SAXException pae) {
				// ignored because this is intentional

				if (null != is) {
					// ElementProbe's deliberate SAXException lands in this catch and leaves its
					// entry in resultList. Only the stream needs closing here.
					try {
						is.close();
					}
					catch (Exception e2) { }
				}
			}
			catch (Exception e) {

				// Any other failure, such as an unreachable URL, discards partial results so that
				// the file checks below decide.
				if (null != is) {
					try {
						is.close();
					}
					catch (Exception e2) { }
				}

				// ignore any errors that occur, since we don't know the input
				// is valid anyway
				resultList.clear();
			}

			try {
				// Exactly one entry is expected, because ElementProbe stops at its first match.
				// Any other count falls through to the file checks.
				if (resultList.size() == 1) {
					switch (((Integer)resultList.get(0)).intValue()) {
					case 1: // XMT-O
					{
						// An XMT-O document is accepted only when the O2A converter can process
						// it. Otherwise it is rejected with a message that names the detected
						// kind.
						if (isO2ASupported()) {
							return 1;
						}
						else {
							if (this.getLogLevel() >= 0 &&
									this.getLogLevel() <= 3) {
								final MessageFormat mf = new MessageFormat(
										messages.getString("h"));
								final String text = mf.format(new String[] {
										inputPath, "XMT-O"});
								this.fireEvent(new LogEvent(this, 3, 0, text));
							}
							return 0;
						}
					}

					case 2: // XMT-A
					{
						if (isA2MSupported()) {
							return 2;
						}
						else {
							if (this.getLogLevel() >= 0 &&
									this.getLogLevel() <= 3) {
								final MessageFormat mf = new MessageFormat(
										messages.getString("h"));
								final String text = mf.format(new String[] {
										inputPath, "XMT-A"});
								this.fireEvent(new LogEvent(this, 3, 0, text));
							}
							return 0;
						}
					}

					// Unknown values fall through to the file-based checks.
					default:
					}
				}
			}
			catch (Exception e) {
			}

		}

		// Input that was not recognized as XMT must be a local file. A URL that reaches this point
		// is rejected.
		if (false == new File(inputPath).exists()) {
			if (this.getLogLevel() >= 0 &&
					this.getLogLevel() <= 3) {
				final String text = new MessageFormat(messages.getString("b")).format(new String[] {inputPath});
				this.fireEvent(new LogEvent(this, 3, 0, text));
			}
			return 0;
		}
		else if (inputPath.toUpperCase().endsWith(".WMF")) {
			// The extension test is case-insensitive: a.wmf and A.WMF both select format 4.
			if (isW2OSupported()) {
				return 4;
			}
			else {
				if (this.getLogLevel() >= 0 &&
						this.getLogLevel() <= 3) {
					final MessageFormat mf = new MessageFormat(
							messages.getString("d"));
					final String text = mf.format(new String[] {inputPath});
					this.fireEvent(new LogEvent(this, 3, 0, text));
				}
				return 0;
			}
		}
		else if (inputPath.toUpperCase().endsWith(".RAP")) {
			if (isR2OSupported()) {
				return 5;
			}
			else {
				if (this.getLogLevel() >= 0 &&
						this.getLogLevel() <= 3) {
					final MessageFormat mf = new MessageFormat(
							messages.getString("e"));
					final String text = mf.format(new String[] {inputPath});
					this.fireEvent(new LogEvent(this, 3, 0, text));
				}
				return 0;
			}
		}
		else if (!isM2ASupported() && !isM2HSupported()
				&& !isM2VSupported() && !isM2TSupported()) {
			// Other media need at least one converter that reads MP4. When none is available, the
			// input is rejected.
			if (this.getLogLevel() >= 0 &&
					this.getLogLevel() <= 3) {
				final MessageFormat mf = new MessageFormat(
						messages.getString("g"));
				final String text = mf.format(new String[] {inputPath});
				this.fireEvent(new LogEvent(this, 3, 0, text));
			}
			return 0;
		}

		// Any other existing file is treated as media input without its content being checked.
		return 3;
	}

	/**
	 * Pass a listener event on to external listeners.
	 * @param e event object
	 */
	public final void onFinished(final LogEvent e) {
		this.fireEvent(e);
	}

	/**
	 * Pass a listener event on to external listeners.
	 * @param e event object
	 */
	public final void onAborted(final LogEvent e) {
		this.fireEvent(e);
	}

	/**
	 * Get the maximum progress for this job.
	 * @return 100 - represents 100%
	 */
	public final int getMaxProgress() {
		return this.maxProgress;
	}

	/**
	 * Get the current progress for this job.
	 * @return current number of percentage points processed
	 */
	public final int getCurrentProgress() {
		// The volatile currentStage is read once, so a stage that finishes concurrently cannot
		// turn null in the middle of the calculation.
		Stage stage = this.currentStage;
		int blocks = 0;

		if (null != stage) {
			int currentBlocks = stage.getProgress();
			int blockSize = this.maxProgress / this.stageCount;

			// Scales the running stage's progress into one step's share. With 4 steps each share
			// is 25, so a stage reporting 60 adds 60 * 25 / 100 = 15 on top of the finished steps.
			blocks = currentBlocks * blockSize / this.maxProgress;
		}

		return this.progress + blocks;
	}

	/**
	 * Check whether the classLoader can find the A2M job.
	 * @return true if it can be found, otherwise false.
	 */
	public static boolean isA2MSupported() {
		return a2mSupported;
	}

	/**
	 * Check whether the cancelled property has been set and emit an log message
	 * about it.
	 * @return True if this job is cancelled, otherwise false.
	 */
	private final boolean checkCancelled() {
		// Logs a message each time it reports cancellation, so convert() calls it only just before
		// it would return false.
		if (cancelled) {
			final String text = messages.getString("s");
			this.fireEvent(new LogEvent(this, 0, 0, text));

			return true;
		}

		return false;
	}

	/**
	 * Check whether the classLoader can find the M2A job.
	 * @return true if it can be found, otherwise false.
	 */
	public static boolean isM2ASupported() {
		return m2aSupported;
	}

	/**
	 * Check whether the classLoader can find the M2H job.
	 * @return true if it can be found, otherwise false.
	 */
	public static boolean isM2HSupported() {
		return m2hSupported;
	}

	/**
	 * Check whether the classLoader can find the M2T job.
	 * @return true if it can be found, otherwise false.
	 */
	public static boolean isM2TSupported() {
		return m2tSupported;
	}

	/**
	 * Check whether the M2V job is available.
	 * @return true if it is available, otherwise false.
	 */
	public static boolean isM2VSupported() {
		return m2vSupported;
	}

	/**
	 * Check whether the classLoader can find the O2A job.
	 * @return true if it can be found, otherwise false.
	 */
	public static boolean isO2ASupported() {
		return o2aSupported;
	}

	/**
	 * Check whether the R2O job is available.
	 * @return true if it is available, otherwise false.
	 */
	public static boolean isR2OSupported() {
		return r2oSupported;
	}

	/**
	 * Check whether the classLoader can find the W2O job.
	 * @return true if it can be found, otherwise false.
	 */
	public static boolean isW2OSupported() {
		return w2oSupported;
	}

	/**
	 * Pass a listener event on to external listeners.
	 * @param e status message
	 */
	public final void onStarted(final LogEvent e) {
		this.fireEvent(e);
	}

	// Calculate the number of steps to be performed to process this job
	private final void countStages() {
		// Reset accumulators
		this.progress = 0;
		// The shared counters are reset first. Each switch below mirrors one phase of convert()
		// and returns early at the same points where convert() ends the job.
		this.currentStage = null;
		this.stageCount = 0;

		// Example: WMF input with an XMT-O path and schema check, conversion enabled, an XMT-A
		// path with schema check, and an mp4 path. The first phase gives 3, the second 3 and the
		// third 1, for 7 steps, matching the seven increments convert() makes on that path.
		final int format = this.detectFormat(this.jobArguments.getInputPath());
		switch (format) {
		case 1:
			this.stageCount++;
			break;
		case 2:
		case 3:
			break;
		case 4:
		case 5:
			{
				this.stageCount++;

				final String xmtoFilename = this.jobArguments.getXmtoOutputPath();
				if (xmtoFilename != null && !xmtoFilename.equals("")) {
					this.stageCount++;
					if (this.jobArguments.isXmtoSchemaCheck()) {
						this.stageCount++;
					}
				}
				break;
			}
		default: // unknown
			// Unsupported input leaves stageCount at 0, but convert() returns on format 0 before
			// it divides by this count.
			return;
		}

		// o2a and its validation (conditional)
		switch (format) {
		case 1:
		case 4:
		case 5:
			// Mirrors convert(): when conversion is disabled, no later steps are counted.
			if (!this.jobArguments.isConversionEnabled()) {
				return;
			}
			if (this.jobArguments.getXmtaOutputPath() != null
					&& !this.jobArguments.getXmtaOutputPath().equals("")
					|| this.jobArguments.getMp4OutputPath() != null
					&& !this.jobArguments.getMp4OutputPath().equals("")
					|| this.jobArguments.getM2hOutputPath() != null
					&& !this.jobArguments.getM2hOutputPath().equals("")
					|| this.jobArguments.getM2vOutputPath() != null
					&& !this.jobArguments.getM2vOutputPath().equals("")
					|| this.jobArguments.getM2tOutputPath() != null
					&& !this.jobArguments.getM2tOutputPath().equals("")) {
				// One step for o2a, plus one for validating and one for schema-checking an
				// explicit XMT-A output.
				this.stageCount++;

				final String mpegAFilename = this.jobArguments.getXmtaOutputPath();
				if (mpegAFilename != null && !mpegAFilename.equals("")) {
					this.stageCount++;
					if (this.jobArguments.isXmtaSchemaCheck()) {
						this.stageCount++;
					}
				}
				break;
			}
			return;
		case 2:
			// Format 2 counts the XMT-A input validation even when conversion is disabled, because
			// convert() performs it in either case.
			this.stageCount++;

			if (!this.jobArguments.isConversionEnabled()) {
				return;
			}
			break;
		case 3:
			break;
		default: // unknown
			return;
		}

		// a2m or m2a (conditional)
		switch (format) {
		case 1:
		case 2:
		case 4:
		case 5:
			if (this.jobArguments.getMp4OutputPath() != null
					&& !this.jobArguments.getMp4OutputPath().equals("")
					|| this.jobArguments.getM2hOutputPath() != null
					&& !this.jobArguments.getM2hOutputPath().equals("")
					|| this.jobArguments.getM2vOutputPath() != null
					&& !this.jobArguments.getM2vOutputPath().equals("")
					|| this.jobArguments.getM2tOutputPath() != null
					&& !this.jobArguments.getM2tOutputPath().equals("")) {
				this.stageCount++;
				break;
			}
			return;
		case 3:
			// Other media count m2a, its validation and the optional schema check when an XMT-A
			// path is set, as in convert()'s format 3 branch.
			if (this.jobArguments.getXmtaOutputPath() != null
					&& !this.jobArguments.getXmtaOutputPath().equals("")) {
				this.stageCount++;

				final String mpegAFilename = this.jobArguments.getXmtaOutputPath();
				if (mpegAFilename != null && !mpegAFilename.equals("")) {
					this.stageCount++;

					if (this.jobArguments.isXmtaSchemaCheck()) {
						this.stageCount++;
					}
				}
			}
			break;
		default: // unknown
			break;
		}

		// m2h, m2v, or m2t
		if (this.jobArguments.getM2hOutputPath() != null && !this.jobArguments.getM2hOutputPath().equals("")) {
			this.stageCount++;
		}

		if (this.jobArguments.getM2vOutputPath() != null && !this.jobArguments.getM2vOutputPath().equals("")) {
			this.stageCount++;
		}

		if (this.jobArguments.getM2tOutputPath() != null && !this.jobArguments.getM2tOutputPath().equals("")) {
			this.stageCount++;
		}
	}

	/**
	 * Conduct the processing of a single job in a background thread and send
	 * status updates via LogEvent objects.
	 */
	public final void run() {
		// Each normal return or Exception from convert() ends with exactly one closing log event:
		// a success message, a failure message, or a message built from the exception text.
		try {
			{
				final boolean ok = this.convert();

				String text = null;
				if (ok) {
					text = messages.getString("t");
				}
				else {
					text = messages.getString("u");
				}
				this.fireEvent(new LogEvent(this, 0, 1, text));
			}
		}
		catch (Exception e) {
			final MessageFormat mf = new MessageFormat(
					messages.getString("v"));
			final String text = mf.format(new String[] {e.getMessage()});
			this.fireEvent(new LogEvent(this, 0, 1, text));
			if (debug) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Store arguments for the specific conversion we want to perform.
	 * @param argument object containing the arguments for this conversion
	 * Note - This is also synchronized with the convert() method so the two
	 * methods cannot execute concurrently.
	 */
	public synchronized final void setArguments(BaseOptions argument) {
		if (debug) {
			this.fireEvent(new LogEvent(this, 1, 0,
					new StringBuilder().append(
							"ConversionManager.setArguments() argument=").append(
									argument.getClass().getName()).toString()));
		}

		// Dispatches by argument type, and only the first matching branch runs. Stage-specific
		// arguments are ignored when their converter is unavailable, which also keeps a null stage
		// field from being used.
		if (argument instanceof ConvertArguments) {

			// detectFormat runs right after storing, so an unusable input is logged as soon as the
			// arguments are set, before any convert().
			this.jobArguments = new ConvertArguments((ConvertArguments)argument);

			// cache the job format
			this.detectFormat(this.jobArguments.getInputPath());
		}
		else

		if (isW2OSupported() && argument instanceof WmfOptions) {

			this.w2oArguments = new WmfOptions((WmfOptions)argument);
			this.w2oStage.setArguments(this.w2oArguments);
		}
		else

		if (isR2OSupported() && argument instanceof RapOptions) {

			this.r2oArguments = new RapOptions((RapOptions)argument);
			this.r2oStage.setArguments(this.r2oArguments);
		}
		else

		if (isO2ASupported() && argument instanceof O2AArguments) {

			this.o2aArguments = new O2AArguments((O2AArguments)argument);
			this.o2aStage.setArguments(this.o2aArguments);
		}
		else

		if (isA2MSupported() && argument instanceof A2MArguments) {

			this.a2mArguments = new A2MArguments((A2MArguments)argument);
			this.a2mStage.setArguments(this.a2mArguments);
		}
		else

		if (isM2ASupported() && argument instanceof FilePathArgs) {

			this.m2aArguments = new FilePathArgs((FilePathArgs)argument);
			this.m2aStage.setArguments(this.m2aArguments);
		}
		else

		if (isM2HSupported() && argument instanceof RtpPacketArgs) {

			this.m2hArguments = new RtpPacketArgs((RtpPacketArgs)argument);
			this.m2hStage.setArguments(this.m2hArguments);
		}
		else

		if (isM2VSupported() && argument instanceof Mv4ArgParser) {

			this.m2vArguments = new Mv4ArgParser((Mv4ArgParser)argument);
			this.m2vStage.setArguments(this.m2vArguments);
		}
		else

		if (isM2TSupported() && argument instanceof M4MuxArgParser) {

			this.m2tArguments = new M4MuxArgParser((M4MuxArgParser)argument);
			this.m2tStage.setArguments(this.m2tArguments);
		}
	}

	/**
	 * Forwards progress events from stages and validators to this manager's own listeners, like
	 * the other listener callbacks.
	 */
	public final void onProgress(final LogEvent e) {
		this.fireEvent(e);
	}

	public final void onWarning(final LogEvent e) {
		this.fireEvent(e);
	}

}
