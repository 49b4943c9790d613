package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

public class M4Play extends Frame
   implements PlaybackHost, ErrorListener, ActionListener, TextListener, ItemListener
{
   /**
    * No separator is inserted, so the base directory string is used as the prefix exactly as
    * returned.
    */
   private static final String outputFileName = new StringBuffer(String.valueOf(AppPaths.baseDirectory())).append("M4PlayOut.txt").toString();
   private static final String errorFileName = new StringBuffer(String.valueOf(AppPaths.baseDirectory())).append("M4PlayErr.txt").toString();

   private transient PrintStream outStream;
   private transient PrintStream errStream;
   private PlaySettings settings;
   private int currentIndex;
   private String currentName;
   private MediaView playback;
   private PlayerControl menu;
   private SceneInfo display;
   private boolean isPlaying;
   private boolean panelMode;
   private Container contentContainer;
   private Label locationLabel;
   private LocationField secondaryButton;
   private Vector itemList = new Vector();
   private transient PrintStream savedOutStream;
   private transient PrintStream savedErrStream;
   private boolean hasContent;
   private Menu fileMenu = new Menu("File");
   private MenuItem openItem = new MenuItem("Open...");
   private MenuItem openUrlItem = new MenuItem("Open URL...");
   private MenuItem closeItem = new MenuItem("Close");
   private MenuItem replayItem = new MenuItem("Replay");
   private MenuItem importItem = new MenuItem("Import MPEGlet...");
   private MenuItem exitItem = new MenuItem("Exit");
   private Menu viewMenu = new Menu("View");
   private CheckboxMenuItem sizeToContentItem = new CheckboxMenuItem("Size window to new content");
   private CheckboxMenuItem scaleContentItem = new CheckboxMenuItem("Scale content to window");
   private CheckboxMenuItem scalingItem = new CheckboxMenuItem("Scaling; speed (vs. quality)");
   private Menu windowSizeMenu = new Menu("Window size");
   private MenuItem size50Item = new MenuItem("50%");
   private MenuItem size100Item = new MenuItem("100%");
   private MenuItem size200Item = new MenuItem("200%");
   private MenuItem halfScaleItem = new MenuItem("x \u00bd");
   private MenuItem doubleScaleItem = new MenuItem("x 2");
   private Menu mirrorMenu = new Menu("Mirroring");
   private CheckboxMenuItem horizontalItem = new CheckboxMenuItem("Horizontal");
   private CheckboxMenuItem verticalItem = new CheckboxMenuItem("Vertical");
   private CheckboxMenuItem locationBarItem = new CheckboxMenuItem("Location Bar");
   private CheckboxMenuItem controlBarItem = new CheckboxMenuItem("Control Bar");
   private Menu controlBarMenu = new Menu("Control Bar");
   private CheckboxMenuItem[] controlBarItems;
   private Menu playMenu = new Menu("Play");
   private MenuItem playPauseItem = new MenuItem("Play/Pause");
   private MenuItem stopItem = new MenuItem("Stop");
   private Menu atDurationMenu = new Menu("At duration");
   private CheckboxMenuItem continueItem = new CheckboxMenuItem("Continue");
   private CheckboxMenuItem stopAtEndItem = new CheckboxMenuItem("Stop");
   private CheckboxMenuItem restartItem = new CheckboxMenuItem("Restart");
   private Menu frameRateMenu = new Menu("FrameRate");
   private CheckboxMenuItem autoFrameRateItem = new CheckboxMenuItem("Auto");
   private CheckboxMenuItem fps30Item = new CheckboxMenuItem("30");
   private CheckboxMenuItem fps25Item = new CheckboxMenuItem("25");
   private CheckboxMenuItem fps20Item = new CheckboxMenuItem("20");
   private CheckboxMenuItem fps15Item = new CheckboxMenuItem("15");
   private CheckboxMenuItem fps10Item = new CheckboxMenuItem("10");
   private CheckboxMenuItem fps5Item = new CheckboxMenuItem("5");
   private CheckboxMenuItem fps1Item = new CheckboxMenuItem("1");
   private CheckboxMenuItem fps05Item = new CheckboxMenuItem("0.5");
   private CheckboxMenuItem muteItem = new CheckboxMenuItem("Mute");
   private Menu toolsMenu = new Menu("Tools");
   private Menu loggingMenu = new Menu("Logging");
   private Menu outputMenu = new Menu("Output");
   private CheckboxMenuItem logNewFileItem = new CheckboxMenuItem("New File");
   private CheckboxMenuItem logAppendItem = new CheckboxMenuItem("Append");
   private CheckboxMenuItem logConsoleItem = new CheckboxMenuItem("Console");
   private Menu errorsMenu = new Menu("Errors");
   private CheckboxMenuItem errNewFileItem = new CheckboxMenuItem("New File");
   private CheckboxMenuItem errAppendItem = new CheckboxMenuItem("Append");
   private CheckboxMenuItem errConsoleItem = new CheckboxMenuItem("Console");
   private Menu screenCaptureMenu = new Menu("Screen capture");
   private MenuItem bmpItem = new MenuItem("As BMP...");
   private MenuItem captureJpgItem = new MenuItem("As JPG...");
   private MenuItem capturePngItem = new MenuItem("As PNG...");
   private Menu dumpSceneMenu = new Menu("Dump scene");
   private MenuItem dumpVrmlItem = new MenuItem("As VRML");
   private MenuItem dumpXmtaItem = new MenuItem("As XMT-A");
   private MenuItem dumpXmlItem = new MenuItem("As XML");
   private MenuItem odBrowseItem = new MenuItem("OD Browse");
   private MenuItem threadStateItem = new MenuItem("Thread State");
   private Menu optionsMenu = new Menu("Options");
   private Menu rtspModeMenu = new Menu("RTSP/RTP Mode");
   private CheckboxMenuItem automaticItem = new CheckboxMenuItem("Automatic");
   private CheckboxMenuItem rtspUdpItem = new CheckboxMenuItem("UDP");
   private CheckboxMenuItem httpTunnelItem = new CheckboxMenuItem("HTTP Tunneling");
   private RenderPanel renderer = new RenderPanel();

   /**
    * Playback is stopped before it is closed. Any exception is printed to System.out, which may be
    * redirected to the output log.
    */
   public final void reset(ActionEvent actionEvent) {
      try {
         playback.stop();
         playback.close();
         setTitle("Acme MPEG-4 Multimedia Player");
         closeItem.setEnabled(false);
         replayItem.setEnabled(false);
         // In panel mode the media component is replaced by the logo-less renderer and window
         // sizing is disabled. The layout is validated after the swap.
         if (panelMode) {
            this.remove(playback.getDisplayComponent());
            windowSizeMenu.setEnabled(false);
            panelMode = false;
            renderer.setShowLogo(false);
            this.add(renderer);
            isPlaying = true;
            this.validate(); }
         screenCaptureMenu.setEnabled(false);
         dumpSceneMenu.setEnabled(false);
         odBrowseItem.setEnabled(false);
         hasContent = false; }
      catch (Exception error) {
         System.out.println(error); } }

   private final MenuBar createMenuBar() {
      MenuBar bar = new MenuBar();
      // Shortcut key codes follow KeyEvent, so 79 is VK_O and 85 is VK_U.
      this.openItem.setShortcut(new MenuShortcut(79, false));
      this.fileMenu.add(this.openItem);
      this.openUrlItem.setShortcut(new MenuShortcut(85, false));
      this.fileMenu.add(this.openUrlItem);
      this.fileMenu.add(this.closeItem);
      // With Open, Open URL and Close already added the count is 3, so this index is 4. That is
      // the position of the first playlist entry, just after the separator at index 3, when the
      // playlist is not empty.
      this.currentIndex = 1 + this.fileMenu.getItemCount();
      int playlistLength;
      if ((playlistLength = this.settings.playlistLength) > 0) {
         this.fileMenu.addSeparator();
         for (int i = 0; i < playlistLength; ++i) {
            MenuItem entry = new MenuItem(this.settings.playlist[i]);
            this.fileMenu.add(entry);
            entry.addActionListener(this);
         }
         this.fileMenu.addSeparator();
      }
      this.fileMenu.add(this.replayItem);
      this.fileMenu.addSeparator();
      this.fileMenu.add(this.exitItem);
      this.closeItem.setEnabled(false);
      this.replayItem.setEnabled(false);
      this.importItem.setEnabled(false);

      this.openItem.addActionListener(this);
      this.openUrlItem.addActionListener(this);
      this.closeItem.addActionListener(this);
      this.replayItem.addActionListener(this);
      this.exitItem.addActionListener(this);
      bar.add(this.fileMenu);

      this.viewMenu.add(this.sizeToContentItem);
      this.viewMenu.add(this.scaleContentItem);
      this.viewMenu.add(this.scalingItem);

      this.viewMenu.add(this.windowSizeMenu);
      // 48, 49 and 50 are the digit keys 0, 1 and 2. The scale items below use 112 and 113, which
      // are F1 and F2.
      this.size50Item.setShortcut(new MenuShortcut(48, false));
      this.windowSizeMenu.add(this.size50Item);
      this.size100Item.setShortcut(new MenuShortcut(49, false));
      this.windowSizeMenu.add(this.size100Item);
      this.size200Item.setShortcut(new MenuShortcut(50, false));
      this.windowSizeMenu.add(this.size200Item);
      this.halfScaleItem.setShortcut(new MenuShortcut(112, false));
      this.windowSizeMenu.addSeparator();
      this.windowSizeMenu.add(this.halfScaleItem);
      this.doubleScaleItem.setShortcut(new MenuShortcut(113, false));
      this.windowSizeMenu.add(this.doubleScaleItem);

      this.viewMenu.add(this.mirrorMenu);
      this.mirrorMenu.add(this.horizontalItem);
      this.mirrorMenu.add(this.verticalItem);

      this.viewMenu.addSeparator();
      this.viewMenu.add(this.locationBarItem);

      // Checkbox states are loaded from settings before listeners are attached, so this initial
      // setup fires no item events.
      this.sizeToContentItem.setState(this.settings.sizeToContent);
      this.scaleContentItem.setState(this.settings.scaleToWindow);
      this.scalingItem.setState(this.settings.fastScaling);
      this.horizontalItem.setState(this.settings.mirrorHorizontal);
      this.verticalItem.setState(this.settings.mirrorVertical);
      this.windowSizeMenu.setEnabled(false);
      this.size50Item.setEnabled(false);
      this.size100Item.setEnabled(false);
      this.size200Item.setEnabled(false);
      this.locationBarItem.setState(this.settings.showLocationBar);
      this.sizeToContentItem.addItemListener(this);
      this.scaleContentItem.addItemListener(this);
      this.scalingItem.addItemListener(this);
      this.size50Item.addActionListener(this);
      this.size100Item.addActionListener(this);
      this.size200Item.addActionListener(this);
      this.halfScaleItem.addActionListener(this);
      this.doubleScaleItem.addActionListener(this);
      this.horizontalItem.addItemListener(this);
      this.verticalItem.addItemListener(this);
      this.locationBarItem.addItemListener(this);

      int controlBarCount = Platform.controlBarCount(false);
      // the menu of selectable control bars is switched off; a single toggle item is used instead
      if (0 != 0) {
         this.controlBarItems = new CheckboxMenuItem[controlBarCount];
         String[] labels = Platform.controlBarNames(false);
         boolean matchFound = false;
         for (int i = 0; i < labels.length; ++i) {
            this.controlBarItems[i] = new CheckboxMenuItem(labels[i]);
            this.controlBarItems[i].addItemListener(this);
            if (labels[i].equalsIgnoreCase(this.settings.controlBarName) && this.settings.showControlBar) {
               this.controlBarItems[i].setState(true);
               matchFound = true;
            }

            this.controlBarMenu.add(this.controlBarItems[i]);
         }

         if (!matchFound) {
            this.settings.controlBarName = Platform.defaultControlBar();
            if (this.settings.showControlBar) {
               for (int i = 0; i < labels.length; ++i) {
                  if (labels[i].equalsIgnoreCase(this.settings.controlBarName))
                     this.controlBarItems[i].setState(true);
               }
            }
         }

         this.viewMenu.add(this.controlBarMenu);
      } else if (controlBarCount > 0) {
         this.viewMenu.add(this.controlBarItem);
         this.controlBarItem.setState(this.settings.showControlBar);
         this.controlBarItem.addItemListener(this);
      }

      bar.add(this.viewMenu);
      // 80, 83 and 77 are P, S and M.
      this.playPauseItem.setShortcut(new MenuShortcut(80, false));
      this.playMenu.add(this.playPauseItem);
      this.stopItem.setShortcut(new MenuShortcut(83, false));
      this.playMenu.add(this.stopItem);

      this.playMenu.addSeparator();
      this.playMenu.add(this.atDurationMenu);

      this.playMenu.addSeparator();
      this.playMenu.add(this.frameRateMenu);

      this.playMenu.addSeparator();
      this.muteItem.setShortcut(new MenuShortcut(77, false));
      this.playMenu.add(this.muteItem);
      this.playPauseItem.setEnabled(false);
      this.stopItem.setEnabled(false);
      this.playPauseItem.addActionListener(this);
      this.stopItem.addActionListener(this);
      this.muteItem.addItemListener(this);

      this.atDurationMenu.add(this.continueItem);
      this.atDurationMenu.add(this.stopAtEndItem);
      this.atDurationMenu.add(this.restartItem);
      this.continueItem.addItemListener(this);
      this.stopAtEndItem.addItemListener(this);
      this.restartItem.addItemListener(this);

      this.frameRateMenu.add(this.autoFrameRateItem);
      this.frameRateMenu.addSeparator();
      this.frameRateMenu.add(this.fps30Item);
      this.frameRateMenu.add(this.fps25Item);
      this.frameRateMenu.add(this.fps20Item);
      this.frameRateMenu.add(this.fps15Item);
      this.frameRateMenu.add(this.fps10Item);
      this.frameRateMenu.add(this.fps5Item);
      this.frameRateMenu.add(this.fps1Item);
      this.frameRateMenu.add(this.fps05Item);
      this.autoFrameRateItem.setState(true);
      this.autoFrameRateItem.addItemListener(this);
      this.fps30Item.addItemListener(this);
      this.fps25Item.addItemListener(this);
      this.fps20Item.addItemListener(this);
      this.fps15Item.addItemListener(this);
      this.fps10Item.addItemListener(this);
      this.fps5Item.addItemListener(this);
      this.fps1Item.addItemListener(this);
      this.fps05Item.addItemListener(this);

      bar.add(this.playMenu);
      int playbackFlags = this.menu.getToolFlags();

      // These wrap the current console streams before any redirection, so switching a log back to
      // Console can restore them later.
      this.savedOutStream = new PrintStream(System.out);
      this.savedErrStream = new PrintStream(System.err);

      try {
         // Mode 0 truncates the log file, mode 1 appends to it, and any other value leaves the
         // console stream in place. The three checkboxes are set to match whichever branch runs.
         if (this.settings.errorLogMode == 0) {
            this.errStream = new PrintStream(new FileOutputStream(errorFileName));
            System.setErr(this.errStream);
            this.errNewFileItem.setState(true);
            this.errAppendItem.setState(false);
            this.errConsoleItem.setState(false);
         } else if (this.settings.errorLogMode == 1) {
            this.errStream = new PrintStream(new FileOutputStream(errorFileName, true));
            System.setErr(this.errStream);
            this.errNewFileItem.setState(false);
            this.errAppendItem.setState(true);
            this.errConsoleItem.setState(false);
         } else {
            this.errNewFileItem.setState(false);
            this.errAppendItem.setState(false);
            this.errConsoleItem.setState(true);
         }

         // If opening the error file above throws, the catch below skips this whole block. The
         // output stream then stays on the console and none of its checkboxes are checked.
         if (this.settings.outputLogMode == 0) {
            this.outStream = new PrintStream(new FileOutputStream(outputFileName));
            System.setOut(this.outStream);
            this.logNewFileItem.setState(true);
            this.logAppendItem.setState(false);
            this.logConsoleItem.setState(false);
         } else if (this.settings.outputLogMode == 1) {
            this.outStream = new PrintStream(new FileOutputStream(outputFileName, true));
            System.setOut(this.outStream);
            this.logNewFileItem.setState(false);
            this.logAppendItem.setState(true);
            this.logConsoleItem.setState(false);
         } else {
            this.logNewFileItem.setState(false);
            this.logAppendItem.setState(false);
            this.logConsoleItem.setState(true);
         }
      } catch (Exception error) {
      }

      this.errorsMenu.add(this.errConsoleItem);
      this.errorsMenu.addSeparator();
      this.errorsMenu.add(this.errNewFileItem);
      this.errorsMenu.add(this.errAppendItem);

      this.outputMenu.add(this.logConsoleItem);
      this.outputMenu.addSeparator();
      this.outputMenu.add(this.logNewFileItem);
      this.outputMenu.add(this.logAppendItem);
      this.errNewFileItem.addItemListener(this);
      this.errAppendItem.addItemListener(this);
      this.errConsoleItem.addItemListener(this);
      this.logNewFileItem.addItemListener(this);
      this.logAppendItem.addItemListener(this);
      this.logConsoleItem.addItemListener(this);

      this.loggingMenu.add(this.outputMenu);
      this.loggingMenu.add(this.errorsMenu);
      this.toolsMenu.add(this.loggingMenu);
      // This flag is consumed at once, so the checks below never add a separator. The dump and OD
      // items follow the capture menu directly.
      boolean needSeparator = true;
      if (needSeparator) {
         this.toolsMenu.addSeparator();
         needSeparator = false;
      }

      this.screenCaptureMenu.add(this.bmpItem);
      this.screenCaptureMenu.add(this.captureJpgItem);
      this.screenCaptureMenu.add(this.capturePngItem);

      this.toolsMenu.add(this.screenCaptureMenu);
      // Tool flag bit 1 adds the scene dump menu, bit 2 adds OD Browse and bit 4 adds Thread
      // State. Each bit is tested on its own.
      if ((playbackFlags & 1) != 0) {
         if (needSeparator) {
            this.toolsMenu.addSeparator();
            needSeparator = false;
         }
         this.dumpSceneMenu.add(this.dumpVrmlItem);
         this.dumpSceneMenu.add(this.dumpXmtaItem);
         this.dumpSceneMenu.add(this.dumpXmlItem);
         this.toolsMenu.add(this.dumpSceneMenu);
      }

      if ((playbackFlags & 2) != 0) {
         if (needSeparator) {
            this.toolsMenu.addSeparator();
            needSeparator = false;
         }
         this.toolsMenu.add(this.odBrowseItem);
      }

      // Thread State always gets its own separator, independent of the flag used above.
      if ((playbackFlags & 4) != 0) {
         this.toolsMenu.addSeparator();
         this.toolsMenu.add(this.threadStateItem);
      }

      if (this.hasAdvancedOptions(this.settings.options)) {
         this.toolsMenu.addSeparator();
         this.toolsMenu.add(this.optionsMenu);
         this.optionsMenu.add(this.rtspModeMenu);
         this.rtspModeMenu.add(this.automaticItem);
         this.rtspModeMenu.add(this.rtspUdpItem);
         this.rtspModeMenu.add(this.httpTunnelItem);
         this.rtspModeMenu.add(this.tcpInterleaveItem);
         this.rtspModeMenu.add(this.multicastItem);
      }

      // Content-dependent menus start disabled and reset disables them again. The dump items
      // themselves stay enabled, so enabling the parent menu is enough.
      this.screenCaptureMenu.setEnabled(false);
      this.bmpItem.setEnabled(false);
      this.captureJpgItem.setEnabled(false);
      this.capturePngItem.setEnabled(false);
      this.dumpSceneMenu.setEnabled(false);
      this.dumpVrmlItem.setEnabled(true);
      this.dumpXmtaItem.setEnabled(true);
      this.dumpXmlItem.setEnabled(true);

      this.odBrowseItem.setEnabled(false);
      this.bmpItem.addActionListener(this);
      this.captureJpgItem.addActionListener(this);
      this.capturePngItem.addActionListener(this);
      this.dumpVrmlItem.addActionListener(this);
      this.dumpXmtaItem.addActionListener(this);
      this.dumpXmlItem.addActionListener(this);
      this.odBrowseItem.addActionListener(this);
      this.threadStateItem.addActionListener(this);
      this.automaticItem.addItemListener(this);
      this.rtspUdpItem.addItemListener(this);
      this.httpTunnelItem.addItemListener(this);
      this.tcpInterleaveItem.addItemListener(this);
      this.multicastItem.addItemListener(this);

      bar.add(this.toolsMenu);
      this.loadQosMenu(bar);
      this.buildArmsMenu(bar);
      this.loadBpsMenu(bar);
      this.helpMenu.add(this.aboutItem);
      this.helpMenu.add(this.helpItem);
      this.helpMenu.add(this.aboutItem2);
      this.aboutItem.addActionListener(this);
      this.helpItem.addActionListener(this);
      this.aboutItem2.addActionListener(this);
      bar.add(this.helpMenu);
      return bar;
   }

   private final Panel createLocationPanel() {
      Panel panel = new Panel(new BorderLayout());
      panel.setBackground(Color.lightGray);
      this.locationLabel = new Label("Location: ", Label.RIGHT);
      panel.add(BorderLayout.WEST, this.locationLabel);
      this.secondaryButton = new LocationField("");
      panel.add(BorderLayout.CENTER, this.secondaryButton);
      // This frame handles both Enter in the field and text changes. The Open button starts
      // disabled.
      this.secondaryButton.addActionListener(this);
      this.secondaryButton.addTextListener(this);
      this.openButton = new Button("Open");
      panel.add(BorderLayout.EAST, this.openButton);
      this.openButton.addActionListener(this);
      this.openButton.setEnabled(false);
      return panel;
   }

   public final void showHelp(ActionEvent actionEvent) {
      // Help is opened only when the player is available. A missing help file is reported rather
      // than opened.
      if (!isPlayerAvailable())
         return;
      String helpUrl = HelpBrowser.helpPath("M4Play");
      boolean checkUrl = false;
      checkUrl = HelpBrowser.hasHelp("M4Play");
      if (checkUrl)
         try {
            HelpBrowser.open(helpUrl);
         } catch (Exception error) {
            showNotice("Problem accessing help", error.getClass().getName(), error.getMessage());
         }

      else
         showNotice("Problem accessing help", "Cannot locate help file", helpUrl);
   }

   public final void openSource(String source) {
      // The old bar is removed and shut down before a new one is created.
      if (null != this.display) {
         this.remove(this.display);
         this.display.shutdown();
      }

      // If creation returns null, the previous bar is already gone and display becomes null.
      // controlBarName keeps its old value because it is updated only on success.
      this.display = Platform.createControlBar(source, playback, false);
      if (null != this.display) {
         settings.controlBarName = source;
         this.display.setBackground(Color.lightGray);
         this.add(BorderLayout.SOUTH, this.display);
         this.display.start();
      }
   }

   public final void onOptionChanged(ItemEvent itemEvent) {
      Object source = itemEvent.getSource();
      // Any other source is treated as one of the selectable control-bar items and cast to
      // CheckboxMenuItem.
      if (source == this.controlBarItem) {
         this.settings.showControlBar = !this.settings.showControlBar;
         this.controlBarItem.setState(this.settings.showControlBar);
         this.display.setVisible(this.settings.showControlBar);
      } else {
         int n = this.controlBarItems.length;
         CheckboxMenuItem checkboxMenuItem = (CheckboxMenuItem) source;
         if (checkboxMenuItem.getState()) {
            // When a different bar is chosen, the item matching the current name is unchecked
            // first, and only the first match is unchecked. The new bar is then opened under the
            // chosen label.
            if (!this.settings.controlBarName.equalsIgnoreCase(checkboxMenuItem.getLabel())) {
               for (int i = 0; i < n; ++i) {
                  if (this.settings.controlBarName.equalsIgnoreCase(this.controlBarItems[i].getLabel())) {
                     this.controlBarItems[i].setState(false);
                     break;
                  }
               }

               openSource(checkboxMenuItem.getLabel());
            }

            this.settings.showControlBar = true;
            this.display.setVisible(true);
         } else {
            this.settings.showControlBar = false;
            this.display.setVisible(false);
         }
      }

      // The window is re-packed only in these two states. validate always runs so the layout
      // reflects the shown or hidden bar.
      if ((this.panelMode) || (this.isPlaying)) {
         invalidate();
         pack();
      }

      this.validate();
   }

   public final void dumpThreadState(ActionEvent actionEvent) {
      String printDump = new StringBuffer(String.valueOf(" #\tPriority\tAlive\tHashcode\tName")).append(System.getProperty("line.separator")).toString();
      // The header is followed by two line separators, giving one blank line before the first row.
      String printHicode = new StringBuffer(String.valueOf(printDump)).append(System.getProperty("line.separator")).toString();
      // The array gets 20 spare slots because threads may start between the two calls. Threads
      // beyond the array length are silently left out.
      Thread[] threads = new Thread[Thread.activeCount() + 20];
      int threadcount = Thread.enumerate(threads);

      String printString;
      for (int i = 0; i < threadcount; ++i) {
         // Indices below 10 get a leading space so that one- and two-digit numbers line up.
         if (i < 10) {
            printString = new StringBuffer(String.valueOf(printHicode)).append(" ").append(i).toString();
         } else {
            printString = new StringBuffer(String.valueOf(printHicode)).append(i).toString();
         }

         printString = new StringBuffer(String.valueOf(printString)).append("\t").append(threads[i].getPriority()).toString();
         printString = new StringBuffer(String.valueOf(printString)).append("\t").append(threads[i].isAlive()).toString();
         printString = new StringBuffer(String.valueOf(printString)).append("\t").append(threads[i].hashCode()).toString();
         // Hash codes of up to six characters get an extra tab so the name column lines up. For
         // example, 12345 is followed by two tabs and 1234567 by one.
         if (Integer.toString(threads[i].hashCode()).length() <= 6) {
            printString = new StringBuffer(String.valueOf(printString)).append("\t").toString();
         }

         printString = new StringBuffer(String.valueOf(printString)).append("\t").append(threads[i].getName()).toString();
         // The finished row becomes the new prefix, so the text accumulates across iterations.
         printHicode = new StringBuffer(String.valueOf(printString)).append(System.getProperty("line.separator")).toString();
      }

      showMessage("Dump of Thread State", printHicode);
   }

   public final void dumpSceneInfo(ActionEvent actionEvent) {
      ByteArrayOutputStream printBuffer = new ByteArrayOutputStream();

      // Autoflush is off, so the flush below must come before the buffer is read.
      PrintStream printSteam = new PrintStream(printBuffer, false);
      Ids scene = this.menu.getScene();
      // With no scene the notice goes to System.out, which may be a log file, and no dialog is
      // shown.
      if (scene == null) {
         System.out.println("Nothing to dump");
         return;
      }

      scene.printInfo(printSteam);
      printSteam.flush();
      showMessage(new StringBuffer("Dump of ").append(this.currentName).toString(), printBuffer.toString());
   }

   public final void dumpSceneDetails(ActionEvent actionEvent) {
      ByteArrayOutputStream printBuffer = new ByteArrayOutputStream();

      PrintStream printSteam = new PrintStream(printBuffer, false);
      Ids scene = this.menu.getScene();
      if (scene == null) {
         System.out.println("Nothing to dump");
         return;
      }

      scene.printDetails(printSteam);
      printSteam.flush();
      showMessage(new StringBuffer("Dump of ").append(this.currentName).toString(), printBuffer.toString());
   }

   public final void dumpSceneTree(ActionEvent actionEvent) {
      ByteArrayOutputStream printBuffer = new ByteArrayOutputStream();
      PrintStream printSteam = new PrintStream(printBuffer, false);
      Ids scene = this.menu.getScene();
      if (scene == null) {
         System.out.println("Nothing to dump");
         return;
      }

      scene.printTree(printSteam);
      printSteam.flush();
      showMessage(new StringBuffer("Dump of ").append(this.currentName).toString(), printBuffer.toString());
   }

   public final void onStreamTypeChanged(ItemEvent itemEvent) {
      CheckboxMenuItem checkboxMenuItem = (CheckboxMenuItem) itemEvent.getSource();
      // 0 continues, 1 stops and 2 restarts at the end of the duration. Any other source keeps the
      // current value, but applyPlayMode still runs.
      if (checkboxMenuItem == this.continueItem)
         this.settings.atDurationAction = 0;
      else if (checkboxMenuItem == this.stopAtEndItem)
         this.settings.atDurationAction = 1;
      else if (checkboxMenuItem == this.restartItem)
         this.settings.atDurationAction = 2;

      applyPlayMode();
   }

   public final void onLogOutputChanged(ItemEvent itemEvent) {
      Object source = itemEvent.getSource();
      try {
         if (source == this.errNewFileItem) {
            // The items act as a radio group. Deselecting the active item, or choosing one while
            // neither other item is checked, just re-checks it, so exactly one stays on.
            if (!this.errAppendItem.getState() && !this.errConsoleItem.getState() || itemEvent.getStateChange() == ItemEvent.DESELECTED) {
               this.errNewFileItem.setState(true);
            } else {
               // The mode is saved before the stream is swapped, so a failure to open the file
               // still leaves the new mode stored. The exception is swallowed.
               this.settings.errorLogMode = 0;
               this.settings.save();
               this.errAppendItem.setState(false);
               this.errConsoleItem.setState(false);
               if (this.errStream != null)
                  this.errStream.close();
               // Passing false truncates the error file each time New File is chosen.
               this.errStream = new PrintStream(new FileOutputStream(errorFileName, false));
               System.setErr(this.errStream);
            }
         } else if (source == this.errAppendItem) {
            if (!this.errNewFileItem.getState() && !this.errConsoleItem.getState() || itemEvent.getStateChange() == ItemEvent.DESELECTED) {
               this.errAppendItem.setState(true);
            } else {
               this.settings.errorLogMode = 1;
               this.settings.save();
               this.errNewFileItem.setState(false);
               this.errConsoleItem.setState(false);
               // A stream is opened only when none exists. Switching from New File keeps the
               // already open stream, which goes on writing after the truncated start.
               if (null == this.errStream) {
                  this.errStream = new PrintStream(new FileOutputStream(errorFileName, true));
                  System.setErr(this.errStream);
               }

            }

         } else if (!this.errNewFileItem.getState() && !this.errAppendItem.getState() || itemEvent.getStateChange() == ItemEvent.DESELECTED) {
            this.errConsoleItem.setState(true);
         } else {
            this.settings.errorLogMode = 2;
            this.settings.save();
            this.errNewFileItem.setState(false);
            this.errAppendItem.setState(false);
            // The saved console stream is restored before the file stream is closed, so nothing
            // writes to a closed stream.
            System.setErr(this.savedErrStream);
            this.errStream.close();
            this.errStream = null;
         }
      } catch (Exception error) {
      }

   }

   public final void quit() {
      // The listener is removed first so release does not call back into this frame.
      this.playback.removeListener(this);
      this.releaseResources();
      // Geometry is read before dispose so the stored position and size are those of the visible
      // window.
      this.settings.windowX = this.getLocation().x;
      this.settings.windowY = this.getLocation().y;
      this.settings.windowWidth = this.getSize().width;
      this.settings.windowHeight = this.getSize().height;
      this.setVisible(false);
      this.dispose();
      // Settings are saved before the log streams are closed, so errors raised while saving still
      // reach the log.
      this.settings.save();
      if (this.errStream != null) {
         this.errStream.close();
      }

      if (this.outStream != null) {
         this.outStream.close();
      }

      // The process ends here, and no caller continues after quit.
      System.exit(0);
   }

   public final void onQuit(ActionEvent actionEvent) {
      this.quit();
   }

   private static String readRtspUrl(String fileName) throws IOException {
      String rtspUrl = null;
      BufferedReader reader = new BufferedReader(new FileReader(fileName));
      try {
         // Every line is scanned and a later match overwrites an earlier one, so the last quoted
         // URL in the file wins.
         for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            // Only the all-lowercase or all-uppercase prefix is found. A mixed-case scheme is not
            // matched.
            int pos = line.indexOf("rtsp://");
            if (pos == -1)
               pos = line.indexOf("RTSP://");
            if (pos != -1) {
               String rest = line.substring(pos);
               int quotePos = rest.indexOf("'");
               if (quotePos != -1)
                  rtspUrl = rest.substring(0, quotePos);
            }
         }

      }
      finally {
         // The reader is closed even when readLine throws.
         reader.close();
      }
      // A file with no usable URL is reported as an IOException rather than returning null.
      if (rtspUrl == null) {
         throw new IOException(new StringBuffer("Invalid file ").append(fileName).toString());
      }
      return rtspUrl;
   }

   public final void onZoomChanged(float f) {
   }

   public final void onFrameRateChanged(ItemEvent itemEvent) {
      CheckboxMenuItem source = (CheckboxMenuItem) itemEvent.getSource();
      // A rate of -1 stands for automatic frame rate. Sources not listed here are ignored.
      if (source == autoFrameRateItem)
         applyFrameRate(source, -1.0F);
      else if (source == fps30Item)
         applyFrameRate(source, 30.0F);
      else if (source == fps25Item)
         applyFrameRate(source, 25.0F);
      else if (source == fps20Item)
         applyFrameRate(source, 20.0F);
      else if (source == fps15Item)
         applyFrameRate(source, 15.0F);
      else if (source == fps10Item)
         applyFrameRate(source, 10.0F);
      else if (source == fps5Item)
         applyFrameRate(source, 5.0F);
      else if (source == fps1Item)
         applyFrameRate(source, 1.0F);
      else if (source == fps05Item)
         applyFrameRate(source, 0.5F);
   }

   public final void openProjectSite(ActionEvent actionEvent) {
      if (!isPlayerAvailable())
         return;
      try {
         // A failure to open the site is ignored without any notice.
         HelpBrowser.open("http://www.acme.example");
      } catch (Exception error) {
      }
   }
}
