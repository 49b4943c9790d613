/*
 * Builds an AWT about box with a logo beside three text lines, three full-width notice lines below
 * them, and an OK button in a bottom row. Each close route goes through closeDialog, which
 * disposes the dialog: the OK button, Enter or Escape typed while a panel or the button has focus,
 * and the window's close box. setVisible is overridden to centre the dialog over its parent before
 * showing it, using the size that pack gave it in the constructor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

@SuppressWarnings("serial")
public class PlayerAboutDialog extends Dialog implements ActionListener
{
   //
   // Usually a dialog is contained by a frame, pass in the container
   //
   public PlayerAboutDialog(Frame container, boolean modality)
   {
      // The owner frame becomes the parent that setVisible centres against.
      super (container, modality);
      setBackground(Color.white);
      setResizable(false);                 // not resizable
      setTitle("About Example Media MPEG-4 Multimedia Player");          // title
      setLayout(new BorderLayout(5,5));
      addWindowListener(new WindowCloser());
      Panel header = new KeyPanel();
      GridBagConstraints gbC = new GridBagConstraints();
      header.setLayout(new GridBagLayout());
      LogoCanvas logoCanvas = new LogoCanvas();
      gbC.gridx = 0;
      gbC.gridy = 0;
      gbC.gridwidth = 1;
      // The logo spans three rows, so the three text lines sit in column 1 beside it.
      gbC.gridheight = 3;
      gbC.anchor = GridBagConstraints.CENTER;
      gbC.insets = new Insets(10,5,10,10);
      header.add(logoCanvas, gbC);
      gbC.insets = new Insets(10,0,0,5);  // Reinitialize insets
      gbC.gridx++;
      // The text lines start in column 1 and span two columns.
      gbC.gridwidth = 2;
      gbC.gridheight = 1;
      header.add(new Label("Example Media MPEG-4 Multimedia Player"), gbC); // 1st line
      gbC.insets = new Insets(0,0,0,5);   // Reinitialize insets
      gbC.gridy++;
      header.add(new Label("Version 1.3.0 Build 200612041632"), //2nd line
         gbC);
      gbC.gridy++;
      header.add(new Label("http://www.examplemedia.example"),    // 3rd line
         gbC);
      // The negative top inset pulls the first notice line up toward the rows above. The notice
      // lines restart at column 0, span all three columns and align left.
      gbC.insets = new Insets(-5,5,0,0);  // Reinitialize insets
      gbC.gridx = 0;
      gbC.gridy++;
      gbC.gridwidth = 3;
      gbC.anchor = GridBagConstraints.WEST;
      Label copyrightLabel = new Label(
         "\u00a9 Copyright Example Media Corp. 1998, 2006");
      header.add(copyrightLabel, gbC);
      copyrightLabel = new Label(
         "Licensed Materials - Property of Example Media \u00ae - All Rights Reserved.");
      gbC.gridy++;
      header.add(copyrightLabel, gbC);
      copyrightLabel = new Label(
         "\u00ae Example Media is a registered trademark of " +
         "Example Media Corporation.");
      gbC.gridy++;
      header.add(copyrightLabel, gbC);
      // KeyPanel is used for both areas, so Enter or Escape closes the dialog when either panel
      // has focus.
      Panel trailer = new KeyPanel();    // dialog control area
      trailer.setLayout(new FlowLayout());
      okButton = new OkButton("OK");
      okButton.addActionListener(this);
      trailer.add(okButton);
      add("North",header);
      add("South",trailer);
      validate();
      // pack sizes the dialog from preferred sizes, including the logo's image size and the
      // button's fixed width, so setVisible can centre it by its bounds.
      pack();
   }

   //
   // Close the given dialog
   //
   public static void closeDialog(PlayerAboutDialog target)
   {
      // Every close route goes through here to the private close.
      target.close();
   }

   //
   // Close the dialog on an button press.
   //
   public final void actionPerformed(ActionEvent event)
   {
      if ( event.getSource() == okButton )
         close();
   }

   //
   // Clean up resources
   //
   private final void close()
   {
      // Exceptions from dispose are swallowed, so a close triggered from a listener never
      // propagates an error.
      try
      {
         dispose();
      }
      catch (Exception e)
      {
      }
   }

   //
   // Show dialog relative to parent position.
   //
   public final void setVisible(boolean showIt)
   {
      // Centring happens only when showing; hiding passes straight through.
      if ( showIt )
      {
         //
         // Get current dimensions
         //
         Rectangle rect = getParent().getBounds();
         // Example: a parent at (100,100) sized 800x600 and a dialog sized 400x300 give location
         // (300,250). A dialog larger than its parent gets coordinates smaller than the parent's.
         Rectangle rect2 = getBounds();
         //
         // Place this in the center of the parent
         //
         setLocation(rect.x + (rect.width - rect2.width)/2, 
                     rect.y + (rect.height - rect2.height)/2);
      }
      super.setVisible(showIt);
   }

   //
   // Custom component for logo
   //
   private static class LogoCanvas extends Component
   {
      public LogoCanvas()
      {
         // The image size is read once here and becomes the fixed preferred size; paint draws the
         // image at the origin without scaling.
         image = PlaceholderImages.blankImage(true);
         width = image.getWidth(null);
         height = image.getHeight(null);
      }
      public final Dimension getPreferredSize()
      {
         return new Dimension(width, height);
      }
      public final void paint(Graphics g)
      {
         g.drawImage (image, 0, 0, this);
      }
      public final void update(Graphics g)
      {
         paint(g);
      }
      private Image image;
      private int width, height;
   }
   //
   // Custom panel to force key listening on our dialog
   //
   private class KeyPanel extends Panel implements KeyListener
   {
      public KeyPanel()
      {
         addKeyListener(this);
      }
      public final void keyPressed(KeyEvent event)
      {
      }
      public final void keyReleased(KeyEvent event)
      {
      }
      public final void keyTyped(KeyEvent event)
      {
         // keyTyped reports the typed character: '\n' for Enter and 27 for Escape both close the
         // dialog, and other keys are ignored.
         char code = event.getKeyChar();
         switch (code)
         {
            case '\n':
            case (char)27:
               PlayerAboutDialog.closeDialog(PlayerAboutDialog.this);
               break;
            default:
         }
      }
   }

   //
   // Custom button to force key listening on our dialog
   //
   private class OkButton
                extends     Button
                implements  KeyListener
   {
      public OkButton(String title)
      {
         super(title);
         addKeyListener(this);
      }
      public final void keyPressed(KeyEvent event)
      {
      }
      public final void keyReleased(KeyEvent event)
      {
      }
      public final void keyTyped(KeyEvent event)
      {
         // Same Enter and Escape handling as KeyPanel, for when the button holds focus.
         char code = event.getKeyChar();
         switch (code)
         {
            case '\n':
            case (char)27:
               PlayerAboutDialog.closeDialog(PlayerAboutDialog.this);
               break;
            default:
         }
      }
      public final Dimension getPreferredSize()
      {
         Dimension prefSize = super.getPreferredSize();
         // Width is fixed at 75 pixels while the label-based height is kept; getMaximumSize
         // returns the same size, so the button does not grow.
         prefSize.width = 75;
         return prefSize;
      }
      public final Dimension getMaximumSize()
      {
         return getPreferredSize();
      }
   }

   //
   // Implements the Listener interface for Close events
   //
   private class WindowCloser extends WindowAdapter
   {
      public final void windowClosing(WindowEvent event)
      {
         // Closes only for events whose source is this dialog.
         if ( event.getSource() == PlayerAboutDialog.this )
            PlayerAboutDialog.closeDialog(PlayerAboutDialog.this);
      }
   }
   /**
    * Kept so actionPerformed can tell OK presses apart from other action sources.
    */
   private OkButton okButton;
}
