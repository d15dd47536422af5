/*
 * A two-list chooser panel. Entries live in two SortedListModel instances. Four buttons move the
 * selected entries, or all entries, from one list to the other through the package's listener
 * classes, which edit the models and then call updateButtonStates. The selection handlers call the
 * same method whenever either selection changes, so each button is enabled only while it has
 * something to move. init builds the labels, buttons and layout from a resource bundle, and it
 * must run before any method that reads the models, because only init installs SortedListModel
 * instances. If a DisplayTextGetter is set before init, search fields above each list select
 * matching entries as the user types.
 */
package de.zalbenex.common.swing.base.doublelistcontrol;

import de.zalbenex.common.java5.utils.i18n.LanguageManager;
import de.zalbenex.common.swing.base.list.SortedListModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class DoubleListControl extends JPanel
{
  /**
   * Supplies the text that the search fields match against. It must be set before init, which adds
   * the search fields only when it is non-null. The search methods call it without a null check.
   */
  private DisplayTextGetter displayTextGetter = null;
  
  /**
   * One-based position of the match the left search field last selected, shared with the left key
   * listener. It starts at 0, and any key other than Up or Down resets it to 1.
   */
  int leftSearchIndex = 0;
  /**
   * Same as leftSearchIndex, for the right search field and list.
   */
  int rightSearchIndex = 0;

  protected static final Logger LOGGER = Logger.getLogger(DoubleListControl.class);
  
  /**
   * Used as the minimum, maximum and preferred size of all four buttons, so the layout can neither
   * stretch nor shrink them.
   */
  private static final Dimension BUTTON_SIZE = new Dimension(71,23); 

  private final JLabel leftLabel = new JLabel();

  private final JTextField leftSearchField = new JTextField();
  
  /**
   * Protected and visible in the package, so the move listeners can read its selection and set its
   * model directly.
   */
  protected final JList leftJList = new JList();
  protected JScrollPane leftScroller;

  private final JButton moveRightButton = new JButton();
  private final JButton moveLeftButton = new JButton();
  private final JButton moveAllButton = new JButton();
  private final JButton moveNoneButton = new JButton();

  private final JLabel rightLabel = new JLabel();

  private final JTextField rightSearchField = new JTextField();
  
  protected final JList rightJList = new JList();
  protected JScrollPane rightScroller;

  /**
   * The listener instances are kept in fields so that destroy removes exactly the objects that
   * initListeners registered.
   */
  protected QuickNavigationList1KeyListener quickNavigationList1KeyListener;
  protected QuickNavigationList2KeyListener quickNavigationList2KeyListener;
  
  protected ActionListener rightActionListener;
  protected ActionListener leftActionListener;
  protected ActionListener allActionListener;
  protected ActionListener noneActionListener;
  
  protected ListSelectionListener leftSelectionListener;
  protected ListSelectionListener rightSelectionListener;
  
  // Selects the matching entries of the left list up to the startIndex-th match
  public int setSelectionList1(String search, int startIndex)
  {
    int selectionCounter = 0;
    SortedListModel listModel1 = this.getLeftListModel();
    for(int i=0;i<listModel1.getSize();i++){
      Object o = listModel1.getElementAt(i);
      String displayText;
      // Both texts are upper-cased with the LanguageManager locale, so matching ignores case. An
      // empty search text is contained in every display text, so it matches from the first entry.
      if((displayText = displayTextGetter.getDisplayText(o)).toUpperCase(LanguageManager.getInstance().getLocale()).contains(search.toUpperCase(LanguageManager.getInstance().getLocale()))) {
        // setSelectedValue replaces the selection and scrolls to it, so after the loop only the
        // last match reached stays selected.
        leftJList.setSelectedValue(o, true);
        selectionCounter++;
        // Example: with matches at rows 2, 5 and 9 and startIndex 2, row 2 and then row 5 are
        // selected, and 2 is returned. With startIndex 5, rows 2, 5 and 9 are selected in turn,
        // row 9 stays selected, and 3 is returned.
        if(selectionCounter >= startIndex) {
          return startIndex;
        }
      }
    }
    
    // With fewer matches than startIndex, the count is returned. It is 0 when nothing matches, and
    // then the selection is left unchanged. The key listener stores this value.
    return selectionCounter;
  }
  
  // Selects the matching entries of the right list up to the startIndex-th match
  public int setSelectionList2(String search, int startIndex)
  {
    int selectionCounter = 0;
    SortedListModel listModel2 = this.getRightListModel();
    for(int i=0;i<listModel2.getSize();i++){
      Object o = listModel2.getElementAt(i);
      String displayText;
      // Same case-insensitive matching as in setSelectionList1, applied to the right model and
      // list.
      if((displayText = displayTextGetter.getDisplayText(o)).toUpperCase(LanguageManager.getInstance().getLocale()).contains(search.toUpperCase(LanguageManager.getInstance().getLocale()))) {
        rightJList.setSelectedValue(o, true);
        selectionCounter++;
        if(selectionCounter >= startIndex) {
          return startIndex;
        }
      }
    }
    
    return selectionCounter;
  }

  public DoubleListControl()
  {
  }

  public void init()
  {
    ResourceBundle currentResourceBundle;
    // Without a bundle, init returns before any model, layout or listener is installed.
    if ((currentResourceBundle = getCurrentResourceBundle()) == null) {
      return;
    }
    leftLabel.setText(currentResourceBundle.getString("left.label.default"));

    leftJList.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    // Installing a SortedListModel here is what makes the casts in getLeftListModel and
    // getRightListModel valid.
    leftJList.setModel(new SortedListModel());
    leftScroller = new JScrollPane(leftJList);

    moveRightButton.setText(currentResourceBundle.getString("center.right.label"));
    moveRightButton.setToolTipText(currentResourceBundle.getString("center.right.tooltip"));
    moveRightButton.setMaximumSize(BUTTON_SIZE);
    moveRightButton.setMinimumSize(BUTTON_SIZE);
    moveRightButton.setPreferredSize(BUTTON_SIZE);

    moveLeftButton.setText(currentResourceBundle.getString("center.left.label"));
    moveLeftButton.setToolTipText(currentResourceBundle.getString("center.left.tooltip"));
    moveLeftButton.setMaximumSize(BUTTON_SIZE);
    moveLeftButton.setMinimumSize(BUTTON_SIZE);
    moveLeftButton.setPreferredSize(BUTTON_SIZE);

    moveAllButton.setText(currentResourceBundle.getString("center.all.label"));
    moveAllButton.setToolTipText(currentResourceBundle.getString("center.all.tooltip"));
    moveAllButton.setMaximumSize(BUTTON_SIZE);
    moveAllButton.setMinimumSize(BUTTON_SIZE);
    moveAllButton.setPreferredSize(BUTTON_SIZE);

    moveNoneButton.setText(currentResourceBundle.getString("center.none.label"));
    moveNoneButton.setToolTipText(currentResourceBundle.getString("center.none.tooltip"));
    moveNoneButton.setMaximumSize(BUTTON_SIZE);
    moveNoneButton.setMinimumSize(BUTTON_SIZE);
    moveNoneButton.setPreferredSize(BUTTON_SIZE);

    // The buttons are stacked in rows 0 to 3 of their own GridBagLayout panel. They are centred
    // (anchor 10 is CENTER), with a 5 pixel gap above each button and below the last one.
    JPanel buttonPanel;
    (buttonPanel = new JPanel(new GridBagLayout())).add(moveRightButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(5, 0, 0, 0), 0, 0));
    
    buttonPanel.add(moveLeftButton, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, 10, 0, new Insets(5, 0, 0, 0), 0, 0));
    
    buttonPanel.add(moveAllButton, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, 10, 0, new Insets(5, 0, 0, 0), 0, 0));
    
    buttonPanel.add(moveNoneButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 10, 0, new Insets(5, 0, 5, 0), 0, 0));

    rightLabel.setText(currentResourceBundle.getString("right.label.default"));

    rightJList.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
    rightJList.setModel(new SortedListModel());
    rightScroller = new JScrollPane(rightJList);

    setLayout(new GridBagLayout());

    // Outer grid: columns 0 and 1 hold the left label and search field, column 2 the buttons, and
    // columns 3 and 4 the right label and search field. Row 1 holds the lists. Anchor 17 is WEST,
    // fill 2 is HORIZONTAL and fill 1 is BOTH.
    add(leftLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(6, 3, 5, 0), 0, 0));

    // the search fields are only shown when a display text getter is set
    if(displayTextGetter != null)
    {      
      add(leftSearchField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(6, 3, 5, 0), 0, 0));
    }
    
    // The left scroller spans columns 0 and 1. Equal weights of 0.5 on both scrollers split any
    // extra space evenly between the two lists.
    add(leftScroller, new GridBagConstraints(0, 1, 2, 1, 0.5, 0.5, 10, 1, new Insets(0, 0, 0, 0), 0, 0));

    add(buttonPanel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 10, 0, 10), 0, 0));

    add(rightLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(6, 3, 5, 0), 0, 0));
    
    if(displayTextGetter != null)
    {
      add(rightSearchField, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(6, 3, 5, 0), 0, 0));
    }
    
    // Width and height 0 are GridBagConstraints.REMAINDER, so the right scroller takes the rest of
    // the row, including the search-field column 4.
    add(rightScroller, new GridBagConstraints(3, 1, 0, 0, 0.5, 0.5, 10, 1, new Insets(0, 0, 0, 0), 0, 0));

    // Runs before any listener exists, to set the initial states. With both models still empty,
    // all four buttons start disabled.
    updateButtonStates();
    
    initListeners();
  }

  /**
   * Protected so subclasses can register other listeners. Whatever is stored in the fields is what
   * destroy later removes.
   */
  protected void initListeners() {
    quickNavigationList1KeyListener = new QuickNavigationList1KeyListener(this);
    quickNavigationList2KeyListener = new QuickNavigationList2KeyListener(this);
    rightActionListener = new MoveToRightListener(this);
    leftActionListener = new MoveToLeftListener(this);
    allActionListener = new MoveAllToRightListener(this);
    noneActionListener = new MoveAllToLeftListener(this);
    
    leftSearchField.addKeyListener(quickNavigationList1KeyListener);
    rightSearchField.addKeyListener(quickNavigationList2KeyListener);
    moveRightButton.addActionListener(rightActionListener);
    moveLeftButton.addActionListener(leftActionListener);
    moveAllButton.addActionListener(allActionListener);
    moveNoneButton.addActionListener(noneActionListener);
    
    leftSelectionListener = new LeftSelectionHandler(this);
    rightSelectionListener = new RightSelectionHandler(this);
    leftJList.getSelectionModel().addListSelectionListener(leftSelectionListener);
    rightJList.getSelectionModel().addListSelectionListener(rightSelectionListener);
  }
  
  public void setListsBackgroundColor(Color color)
  {
    leftJList.setBackground(color);
    rightJList.setBackground(color);
  }

  @Override
  public synchronized Locale getLocale()
  {
    Locale locale;
    try
    {
      // Component.getLocale throws IllegalComponentStateException when neither this panel nor any
      // parent has a locale, for example before the panel is added to a container. That case falls
      // back to the JVM default.
      locale = super.getLocale();
    }
    catch (Exception exception)
    {
      LOGGER.warn("DoubleListControl.getLocale(...): Could not determine the Locale of this component. I just use the default", exception);
      locale = null;
    }
    if (locale == null)
    {
      locale = Locale.getDefault();
      // Storing the default makes later calls get it from super.getLocale without going through
      // the exception again.
      setLocale(locale);
    }
    return locale;
  }

  protected ResourceBundle getCurrentResourceBundle()
  {
    ResourceBundle bundle;
    // The bundle is looked up on each call with this component's locale, so a locale set before
    // init decides the texts.
    if ((bundle = ResourceBundle.getBundle("de.zalbenex.common.swing.base.doublelistcontrol.doublelistcontrol", getLocale())) == null) {
      LOGGER.error("DoubleListControl.getCurrentResourceBundle(): Cannot create resource bundle for base name: de.zalbenex.common.swing.base.doublelistcontrol.doublelistcontrol");
    }
    return bundle;
  }

  /**
   * Both models get the same comparator. Call this after init, because before init the lists do
   * not hold SortedListModel instances.
   */
  public void setComparator(Comparator comparator)
  {
    SortedListModel listModel;
    (listModel = getLeftListModel()).setComparator(comparator);
    SortedListModel listModel1;
    (listModel1 = getRightListModel()).setComparator(comparator);
  }

  /**
   * Recomputes all four button states from scratch. Move-right and move-left follow each list's
   * selection, and move-all and move-none follow whether the left or right model has any entries.
   */
  final void updateButtonStates()
  {
    Object[] selectedValue = leftJList.getSelectedValues();
    moveRightButton.setEnabled((selectedValue != null) && (selectedValue.length > 0));

    selectedValue = rightJList.getSelectedValues();
    moveLeftButton.setEnabled((selectedValue != null) && (selectedValue.length > 0));

    moveAllButton.setEnabled(getLeftListModel().getSize() > 0);
    moveNoneButton.setEnabled(getRightListModel().getSize() > 0);
  }

  /**
   * Returns the shared fixed width, or -2 when the two lists hold different values, so that one
   * number describes both lists.
   */
  public int getFixedListCellWidth()
  {
    int fixedCellWidth = leftJList.getFixedCellWidth();
    if (fixedCellWidth == rightJList.getFixedCellWidth()) {
      return fixedCellWidth;
    }
    return -2;
  }

  /**
   * Setting both lists together keeps getFixedListCellWidth from returning -2.
   */
  public void setFixedListCellWidth(int fixedCellWidth)
  {
    leftJList.setFixedCellWidth(fixedCellWidth);
    rightJList.setFixedCellWidth(fixedCellWidth);
  }

  public int getFixedListCellHeight()
  {
    int fixedCellHeight = leftJList.getFixedCellHeight();
    if (fixedCellHeight == rightJList.getFixedCellHeight()) {
      return fixedCellHeight;
    }
    return -2;
  }

  /**
   * Setting both lists together keeps getFixedListCellHeight from returning -2.
   */
  public void setFixedListCellHeight(int fixedCellHeight)
  {
    leftJList.setFixedCellHeight(fixedCellHeight);
    rightJList.setFixedCellHeight(fixedCellHeight);
  }

  public void setListTitles(String leftHeaderText, String rightHeaderText)
  {
    if (leftHeaderText != null) {
      leftLabel.setText(leftHeaderText);
    }
    if (rightHeaderText != null) {
      rightLabel.setText(rightHeaderText);
    }
  }

  public void setListEntries(List leftElements, List rightElements)
  {
    SortedListModel listModel;
    // A null argument leaves that side as it is. A non-null list replaces all of that side's
    // entries, so an empty list clears it.
    if (leftElements != null)
    {
      (listModel = getLeftListModel()).removeAllElements();
      listModel.addElements(leftElements);
      this.leftJList.setModel(listModel);
      this.leftJList.repaint();
    }

    if (rightElements != null)
    {
      (listModel = getRightListModel()).removeAllElements();
      listModel.addElements(rightElements);
      this.rightJList.setModel(listModel);
      this.rightJList.repaint();
    }

    updateButtonStates();
  }

  final SortedListModel getLeftListModel()
  {
    return (SortedListModel)leftJList.getModel();
  }

  final SortedListModel getRightListModel()
  {
    return (SortedListModel)rightJList.getModel();
  }

  /**
   * Returns a new ArrayList in model order. Changing the returned list does not change the
   * displayed list.
   */
  public List getLeftListEntries()
  {
    SortedListModel listModel = getLeftListModel();
    List entries = new ArrayList();
    for (int i = 0; i < listModel.getSize(); i++) {
      entries.add(listModel.getElementAt(i));
    }
    return entries;
  }

  public List getRightListEntries()
  {
    SortedListModel listModel = getRightListModel();
    List entries = new ArrayList();
    for (int i = 0; i < listModel.getSize(); i++) {
      entries.add(listModel.getElementAt(i));
    }
    return entries;
  }

  public void addLeftListEntry(Object element)
  {
    // Duplicates are detected with equals on a copy of the entries. Only this list is checked, so
    // the element may also be present in the right list.
    if (!this.getLeftListEntries().contains(element))
    {
      SortedListModel listModel = this.getLeftListModel();
      listModel.addElement(element);
      updateButtonStates();
    }
  }

  public void addRightListEntry(Object element)
  {
    if (!this.getRightListEntries().contains(element))
    {
      SortedListModel listModel = this.getRightListModel();
      listModel.addElement(element);
      updateButtonStates();
    }
  }

  public void removeLeftListEntry(Object element)
  {
    // Does nothing when no entry equals the element.
    if (this.getLeftListEntries().contains(element))
    {
      SortedListModel listModel = this.getLeftListModel();
      listModel.removeElement(element);
    }
  }

  public void removeRightListEntry(Object element)
  {
    if (this.getRightListEntries().contains(element))
    {
      SortedListModel listModel = this.getRightListModel();
      listModel.removeElement(element);
    }
  }
  
  /**
   * Unregisters every listener that initListeners added and drops the references. Afterwards the
   * buttons, search fields and selection changes do nothing until listeners are registered again.
   */
  public void destroy()
  {
    moveRightButton.removeActionListener(rightActionListener);
    moveLeftButton.removeActionListener(leftActionListener);
    moveAllButton.removeActionListener(allActionListener);
    moveNoneButton.removeActionListener(noneActionListener);
    
    leftSearchField.removeKeyListener(quickNavigationList1KeyListener);
    rightSearchField.removeKeyListener(quickNavigationList2KeyListener);

    rightActionListener = null;
    leftActionListener = null;
    allActionListener = null;
    noneActionListener = null;
    
    quickNavigationList1KeyListener = null;
    quickNavigationList2KeyListener = null;
    
    leftJList.getSelectionModel().removeListSelectionListener(leftSelectionListener);
    rightJList.getSelectionModel().removeListSelectionListener(rightSelectionListener);
    leftSelectionListener = null;
    rightSelectionListener = null;
  }
  
  public void setCellRenderer(ListCellRenderer cellRenderer) {
    leftJList.setCellRenderer(cellRenderer);
    rightJList.setCellRenderer(cellRenderer);
  }
  
  /**
   * Affects whether search fields are shown only if called before init. The search methods use
   * whichever getter is current when a key is released.
   */
  public void setDisplayTextGetter(DisplayTextGetter displayTextGetter) {
    this.displayTextGetter = displayTextGetter;
  }

  /**
   * Maps a list entry to the text the search fields match against. This is separate from the cell
   * renderer, which decides what the lists display.
   */
  public interface DisplayTextGetter {
    
    public String getDisplayText(Object object);

  }

  // Searches the left list for the text typed into the left search field; up/down step through the matches
  public static class QuickNavigationList1KeyListener extends KeyAdapter {

    private DoubleListControl control = null;
    
    
    public QuickNavigationList1KeyListener(DoubleListControl control) {
      super();
      this.control = control;
    }
    
    @Override
    public void keyReleased(KeyEvent e) {
      // Runs on key release, so the text field already holds the typed character. Down moves to
      // the next match, and Up moves to the previous one but not below 1. Any other key, including
      // typing, restarts at the first match for the new text.
      if(e.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) {
        control.leftSearchIndex++;
      } else if(e.getKeyCode() == java.awt.event.KeyEvent.VK_UP) {
        control.leftSearchIndex--;
        if(control.leftSearchIndex <= 0) {
          control.leftSearchIndex = 1;
        }
      } else {
        control.leftSearchIndex = 1;
      }
      
      Object source;
      // Only text-field sources are searched, so the listener does nothing for other components.
      if((source = e.getSource()) instanceof JTextField) {
        JTextField textField = (JTextField)source;
        // The index is overwritten with the returned value. With 3 matches, Down from 3 asks for
        // 4, gets 3 back and stays on the last match. With no match the index becomes 0, and the
        // next Down asks for 1.
        control.leftSearchIndex = control.setSelectionList1(textField.getText(),control.leftSearchIndex);
      }
    }
  }

  // Searches the right list for the text typed into the right search field; up/down step through the matches
  public static class QuickNavigationList2KeyListener extends KeyAdapter {

    private DoubleListControl control = null;
    
    
    public QuickNavigationList2KeyListener(DoubleListControl control) {
      super();
      this.control = control;
    }
    
    @Override
    public void keyReleased(KeyEvent e) {
      // Mirrors the left key listener, using rightSearchIndex and setSelectionList2.
      if(e.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) {
        control.rightSearchIndex++;
      } else if(e.getKeyCode() == java.awt.event.KeyEvent.VK_UP) {
        control.rightSearchIndex--;
        if(control.rightSearchIndex <= 0) {
          control.rightSearchIndex = 1;
        }
      } else {
        control.rightSearchIndex = 1;
      }
      
      Object source;
      if((source = e.getSource()) instanceof JTextField) {
        JTextField textField = (JTextField)source;
        control.rightSearchIndex = control.setSelectionList2(textField.getText(),control.rightSearchIndex);
      }
    }
  }
}
