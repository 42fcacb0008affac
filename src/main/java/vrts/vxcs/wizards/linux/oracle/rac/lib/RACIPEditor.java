/*
 * Provides a panel for typing a dotted four-part address: four three-column text fields separated
 * by dot labels, laid out edge to edge on a white panel. Each field's document admits digits only
 * when a key is typed, and a typed dot is not inserted but moves focus to the next field. Arrow
 * keys and the keypad decimal go through a key listener on each field that moves focus forward or
 * back. Both paths share the lastindex counter, which records which field the focus cycle treats
 * as current. setIP splits a string across the fields, and getIP joins them back, returning null
 * for blank or out-of-range parts.
 */
package vrts.vxcs.wizards.linux.oracle.rac.lib;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import vrts.vxcs.wizards.util.InsetPanel;

class RACIPEditor extends InsetPanel {

    IPField m_classA = new IPField(3);
    IPField m_classB;
    IPField m_classC;
    IPField m_classD;
    /**
     * Position 0 to 3 (A to D) of the field the focus cycle treats as current. Only the dot,
     * keypad-decimal and arrow-key handlers change it, so focusing a field by mouse or Tab leaves
     * it unchanged and the next move starts from the old position.
     */
    int lastindex;

    /**
     * Each field gets its own listener instance, but every listener and document reads and writes
     * the same lastindex.
     */
    public RACIPEditor() {
        super(1, 1, 1, 1);
        m_classA.setBorder(BorderFactory.createEmptyBorder());
        m_classA.addKeyListener(new IPKeyAdpater());

        m_classB = new IPField(3);
        m_classB.setBorder(BorderFactory.createEmptyBorder());
        m_classB.addKeyListener(new IPKeyAdpater());

        m_classC = new IPField(3);
        m_classC.setBorder(BorderFactory.createEmptyBorder());
        m_classC.addKeyListener(new IPKeyAdpater());

        m_classD = new IPField(3);
        m_classD.setBorder(BorderFactory.createEmptyBorder());
        m_classD.addKeyListener(new IPKeyAdpater());

        // Starting at 0 means the first dot or right arrow moves focus from A to B.
        lastindex=0;

        layoutComponents();
    }

    public void layoutComponents() {
        // Alignment 1 is FlowLayout.CENTER; zero gaps and empty borders keep the fields and " ."
        // labels touching so the row reads as one address.
        FlowLayout flowlayout = new FlowLayout(1);
        flowlayout.setHgap(0);
        flowlayout.setVgap(0);
        InsetPanel ipfieldpanel = new InsetPanel(1, 1, 1, 1);
        ipfieldpanel.setLayout(flowlayout);
        JLabel lb1 = new JLabel(" .");
        JLabel lb2 = new JLabel(" .");
        JLabel lb3 = new JLabel(" .");
        ipfieldpanel.setBackground(Color.white);
        lb1.setBackground(Color.white);
        lb2.setBackground(Color.white);
        lb3.setBackground(Color.white);
        ipfieldpanel.add(m_classA);
        ipfieldpanel.add(lb1);
        ipfieldpanel.add(m_classB);
        ipfieldpanel.add(lb2);
        ipfieldpanel.add(m_classC);
        ipfieldpanel.add(lb3);
        ipfieldpanel.add(m_classD);
        ipfieldpanel.setBorder(BorderFactory.createEmptyBorder());
        setLayout(new BorderLayout());
        add("Center", ipfieldpanel);
    }

    /**
     * Sends focus to the first field without resetting lastindex, so if it was left at 2 a
     * following dot jumps to D, not B.
     */
    public void requestFocus() {
        m_classA.requestFocus();
    }

    /**
     * Both branches amount to passing flag to each field; the panel's own enabled state is left
     * unchanged because super.setEnabled is not called.
     */
    public void setEnabled(boolean flag) {
        if(flag) {
            m_classA.setEnabled(true);
            m_classB.setEnabled(true);
            m_classC.setEnabled(true);
            m_classD.setEnabled(true);
        } else {
            m_classA.setEnabled(false);
            m_classB.setEnabled(false);
            m_classC.setEnabled(false);
            m_classD.setEnabled(false);
        }
    }

    /**
     * The tip is put on each field rather than on the panel, since super.setToolTipText is not
     * called.
     */
    public void setToolTipText(String s) {
        m_classA.setToolTipText(s);
        m_classB.setToolTipText(s);
        m_classC.setToolTipText(s);
        m_classD.setToolTipText(s);
    }

    /**
     * Returns "a.b.c.d", or null as soon as any field is blank or above 255. A field holding a
     * dot, which multi-character input allows, or any other text that does not parse as an
     * integer also gives null.
     */
    public String getIP() {
        try {
        String s = "";
        String temp0 = m_classA.getText();
        if(temp0.trim().length() == 0 || new Integer(temp0).intValue() > 255) {
            return null;
        }
        s = s + temp0;
        s = s + ".";
        String temp1 = m_classB.getText();
        if(temp1.trim().length() == 0 || new Integer(temp1).intValue() > 255) {
            return null;
        }
        s = s + temp1;
        s = s + ".";
        String temp2 = m_classC.getText();
        if(temp2.trim().length() == 0 || new Integer(temp2).intValue() > 255) {
            return null;
        }
        s = s + temp2;
        s = s + ".";
        String temp3 = m_classD.getText();
        if(temp3.trim().length() == 0 || new Integer(temp3).intValue() > 255) {
            return null;
        }
        s = s + temp3;
        return s;
        } catch(NumberFormatException e) {
            return null;
        }
    }

    /**
     * Empty tokens are skipped by StringTokenizer, so "10..5" fills A with 10 and B with 5. Fields
     * without a matching token keep their old text, and tokens after the fourth are ignored. Each
     * setText goes through NumberDocument, so a token longer than one character keeps only digits
     * and dots, and a one-character token follows the typed-key rules.
     */
    public void setIP(String s) {
        StringTokenizer st = new StringTokenizer(s, ".");
        Object obj = null;
        if(st.hasMoreTokens()) {
            String temp0 = st.nextToken();
            m_classA.setText(temp0);
        }
        if(st.hasMoreTokens()) {
            String temp1 = st.nextToken();
            m_classB.setText(temp1);
        }
        if(st.hasMoreTokens()) {
            String temp2 = st.nextToken();
            m_classC.setText(temp2);
        }
        if(st.hasMoreTokens()) {
            String temp3 = st.nextToken();
            m_classD.setText(temp3);
        }
    }

    public static void main(String args[]) {
    }

    /**
     * Text field whose document filters input; getValue and setValue convert through a locale
     * number format.
     */
    class IPField extends JTextField {

        /**
         * Parses with an integer-only format, so "12" gives 12; empty or non-numeric text makes
         * parse throw, which beeps and returns 0.
         */
        public int getValue() {
            int retval = 0;
            try
            {
                String text = getText();
                Number n = integerFormatter.parse(text);
                retval = n.intValue();
            }
            catch(ParseException e)
            {
                toolkit.beep();
            }
            return retval;
        }

        public void setValue(int value) {
            setText(integerFormatter.format(value));
        }

        /**
         * JTextField calls this while being constructed, so every IPField uses NumberDocument from
         * the start, before the constructor body runs.
         */
        protected Document createDefaultModel() {
            return new NumberDocument();
        }

        public IPField(int i) {
            super(i);
            // Alignment 0 is SwingConstants.CENTER.
            setHorizontalAlignment(0);
            toolkit = Toolkit.getDefaultToolkit();
            // Integer-only parsing stops at the locale's decimal separator rather than failing on
            // it.
            integerFormatter = NumberFormat.getNumberInstance();
            integerFormatter.setParseIntegerOnly(true);
        }

        private Toolkit toolkit;
        private NumberFormat integerFormatter;
        private String firstChar;

        protected class NumberDocument extends PlainDocument {

            /**
             * A one-character insert is treated as a typed key; longer or empty strings, as from
             * paste or setText, take the filtering branch at the end.
             */
            public void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException {
                char ac[] = s.toCharArray();
                char ac1[] = new char[ac.length];
                int j = 0;
                if(s.length()==1) {
                    // The limit uses the insert offset, not the text length: in a field holding
                    // "123" with the caret at the end, offset 3 takes this branch, so a dot moves
                    // on and a digit only beeps.
                    if(i>2) {
                        // Forward cycle: lastindex 0 focuses B, 1 focuses C, 2 focuses D, and 3
                        // wraps to A and resets to 0; the dot itself is never inserted.
                        if(ac[0]=='.') {
                            if(lastindex==0) {
                                m_classB.requestFocus();
                                lastindex++;
                            } else if(lastindex==1) {
                                m_classC.requestFocus();
                                lastindex++;
                            } else if(lastindex==2) {
                                m_classD.requestFocus();
                                lastindex++;
                            } else {
                                m_classA.requestFocus();
                                lastindex=0;
                            }
                        } else {
                            toolkit.beep();
                        }
                    } else {
                        // The loop runs once for the single character: a dot moves focus as above
                        // without being inserted, a digit is kept, and anything else beeps and is
                        // dropped, so typing "7" inserts "7" while typing "x" inserts an empty
                        // string.
                        for(int k = 0; k < ac1.length; k++) {
                            if(ac[k]=='.') {
                                if(lastindex==0) {
                                    m_classB.requestFocus();
                                    lastindex++;
                                } else if(lastindex==1) {
                                    m_classC.requestFocus();
                                    lastindex++;
                                } else if(lastindex==2) {
                                    m_classD.requestFocus();
                                    lastindex++;
                                } else {
                                    m_classA.requestFocus();
                                    lastindex=0;
                                }
                            } else if(Character.isDigit(ac[k])) {
                                ac1[j++] = ac[k];
                            } else {
                                toolkit.beep();
                            }
                        }

                        super.insertString(i, new String(ac1, 0, j), attributeset);
                    }
                } else {
                    // Multi-character text keeps digits and dots and beeps once per other
                    // character, so "1a2" becomes "12" with one beep; dots here are inserted and
                    // do not move focus. Empty text also arrives here and inserts nothing.
                    for(int l = 0; l < ac1.length; l++) {
                        if(!Character.isDigit(ac[l]) && ac[l]!='.') {
                            toolkit.beep();
                        } else {
                            ac1[j++] = ac[l];
                        }
                    }

                    super.insertString(i, new String(ac1, 0, j), attributeset);
                }
            }
        }
    }

    /**
     * One instance is attached to each field; keyTyped and keyReleased do nothing.
     */
    class IPKeyAdpater implements KeyListener {

        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
            // Keypad decimal and right arrow use the same forward cycle as a typed dot, so from D
            // focus wraps to A. A keypad decimal that types a dot moves focus when the dot arrives.
            if((e.getKeyCode()==KeyEvent.VK_DECIMAL && e.getKeyChar()!='.') || e.getKeyCode()==KeyEvent.VK_RIGHT) {
                if(lastindex==0) {
                    m_classB.requestFocus();
                    lastindex++;
                } else if(lastindex==1) {
                    m_classC.requestFocus();
                    lastindex++;
                } else if(lastindex==2) {
                    m_classD.requestFocus();
                    lastindex++;
                } else {
                    m_classA.requestFocus();
                    lastindex=0;
                }
            } else if(e.getKeyCode()==KeyEvent.VK_LEFT) {
                if(lastindex==2) {
                    m_classB.requestFocus();
                    lastindex--;
                } else if(lastindex==3) {
                    m_classC.requestFocus();
                    lastindex--;
                } else if(lastindex==1) {
                    m_classA.requestFocus();
                    lastindex--;
                } else {
                    m_classD.requestFocus();
                    lastindex=3;
                }
            }
        }

        public void keyReleased(KeyEvent e) {
        }
    }
}
