/*
 * An AWT panel that searches, copies from and closes a window around a text component. The
 * constructor puts a search field and Find button on the west and Copy, Copy All and Close buttons
 * on the east, then registers this panel as the listener for all of them. actionPerformed routes
 * each event by its source. textValueChanged enables Find only while the search field holds text.
 * Both copy actions put text on the system clipboard with this panel as owner.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Find panel.
 */
public class FindPanel extends Panel implements ActionListener, TextListener, ClipboardOwner {
  public TextComponent target;

  public TextField searchField;

  public Button findButton;

  public Button copyButton;

  public Button copyAllButton;

  public Button closeButton;

  /**
   * Creates a new FindPanel object.
   *
   * @param textComp the text component searched and copied from
   */
  public FindPanel(TextComponent textComp) {
    super(new BorderLayout());
    target = textComp;
    setBackground(Color.lightGray);

    searchField = new TextField(32);
    findButton = new Button("Find!");
    // Starts disabled because the search field starts empty; textValueChanged enables it once text
    // is typed.
    findButton.setEnabled(false);

    Panel p = new Panel();
    p.add(searchField);
    p.add(findButton);

    copyButton = new Button("Copy");
    copyAllButton = new Button("Copy All");
    closeButton = new Button("Close");

    Panel q = new Panel();
    q.add(copyButton);
    q.add(copyAllButton);
    q.add(closeButton);

    add(p, BorderLayout.WEST);
    add(q, BorderLayout.EAST);

    // Events from the target also reach textValueChanged, but only search-field events change the
    // button.
    target.addTextListener(this);
    searchField.addActionListener(this);
    searchField.addTextListener(this);
    findButton.addActionListener(this);
    copyButton.addActionListener(this);
    copyAllButton.addActionListener(this);
    closeButton.addActionListener(this);
  }

  public final void actionPerformed(ActionEvent ev) {
    // Enter in the search field searches only when the field holds text; the Find button needs no
    // such check because it stays disabled while the field is empty.
    if ((ev.getSource() == findButton) ||
        ((ev.getSource() == searchField) && (searchField.getText().length() > 0))) {
      findNext();
    } else if (ev.getSource() == copyButton) {
      copySelection();
    } else if (ev.getSource() == copyAllButton) {
      copyAll();
    } else if (ev.getSource() == closeButton) {
      closeWindow();
    }
  }

  /**
   * Hides and disposes the enclosing frame.
   */
  public final void closeWindow() {
    // Requires the panel's grandparent container to be a Frame; any other nesting makes this cast
    // throw ClassCastException.
    Frame frm = (Frame) getParent().getParent();
    frm.setVisible(false);
    frm.dispose();
  }

  /**
   * Copies the selected text to the system clipboard, or beeps if nothing is selected.
   */
  public final void copySelection() {
    String selText = target.getSelectedText();

    if (selText.length() > 0) {
      StringSelection content = new StringSelection(selText);
      Toolkit tk = getToolkit();
      Clipboard cp = tk.getSystemClipboard();
      cp.setContents(content, this);
    } else {
      getToolkit().beep();
    }
  }

  /**
   * Copies the whole text to the system clipboard.
   */
  public final void copyAll() {
    String allText = target.getText();
    StringSelection content = new StringSelection(allText);
    Toolkit tk = getToolkit();
    Clipboard cp = tk.getSystemClipboard();
    cp.setContents(content, this);
  }

  /**
   * Selects the next case-insensitive match of the search text, or beeps.
   */
  public final void findNext() {
    String whatStr = searchField.getText().toLowerCase();
    int searchPos = target.getCaretPosition();

    // Step past a match that is already selected.
    if (target.getSelectionStart() == searchPos) {
      if (target.getSelectionEnd() == (searchPos + whatStr.length())) {
        // Example: with the caret at 10, a selection of 10 to 14 and a 4-character search, the
        // search starts at 11, so the next match is found instead of the same one again.
        ++searchPos;
      }
    }

    String allText = target.getText().toLowerCase();
    // Both the text and the search string are lowercased, so matching ignores case; a miss gives
    // -1 and beeps.
    int nextPos = allText.indexOf(whatStr, searchPos);

    if (nextPos >= 0) {
      target.setCaretPosition(nextPos);
      target.setSelectionStart(nextPos);
      target.setSelectionEnd(nextPos + whatStr.length());
    } else {
      getToolkit().beep();
    }
  }

  public final void lostOwnership(Clipboard cp, Transferable cont) {
    // Do nothing.
  }

  public final void textValueChanged(TextEvent ev) {
    if (ev.getSource() == searchField) {
      findButton.setEnabled(searchField.getText().length() > 0);
    }
  }
}
