/*
 * A Swing panel for entering a dotted IPv4 address as four three-column text fields, drawn as one
 * bevelled box with dot labels between them. Each field's NumberDocument filters what goes into
 * it. A typed '.', a non-'.' keypad decimal key, or the arrow keys move focus between fields
 * through the shared lastindex counter. Enter clicks the wizard's Next button when it is enabled.
 * getIP rebuilds and range-checks the address from the four fields, and setIP splits a dotted
 * string back into them.
 */
package vrts.vxcs.wizards.util;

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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import vrts.vxcs.wizards.wizard.Wizard;

/** Specializes in allowing the user to enter a numeric IP addresses
* 
*/
public class IPEditor extends JPanel {
	
    /** Text field for class A data */
    IPField m_classA;
    /** Text field for class B data */
    IPField m_classB;
    /** Text field for class C data */
    IPField m_classC;
    /** Text field for class D data */
    IPField m_classD;

    /**
     * Index 0..3 of the field that this class last sent focus to. It is shared by every field's
     * document and key adapter, and only those handlers and the constructor change it. Moving
     * forward wraps 3 to 0, and moving back wraps 0 to 3.
     */
    int lastindex;

    /** Reference to the wizard Object */
    Wizard m_wizard;

    /** Creates a new IPEditor component. */
    public IPEditor(Wizard wiz) {
        m_wizard = wiz;
        m_classA = new IPField(3);
        m_classA.setBorder(BorderFactory.createEmptyBorder());
        // Each field gets its own adapter, but all adapters read and write the outer lastindex.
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

        // Starts at field A, the field that requestFocus targets.
        lastindex = 0;
        layoutComponents();
    }

    /** Lays out the UI components
        Called by the constuctor */
    public void layoutComponents() {
        FlowLayout fl = new FlowLayout(FlowLayout.CENTER);
        fl.setHgap(0);
        fl.setVgap(0);
        JPanel bigPanel = new JPanel(fl);
        // The leading space spaces out the dots, since the layout gaps are zero.
        JLabel dotA = new JLabel(" .");
        JLabel dotB = new JLabel(" .");
        JLabel dotC = new JLabel(" .");
        
        bigPanel.setBackground(Color.white);
        dotA.setBackground(Color.white);
        dotB.setBackground(Color.white);
        dotC.setBackground(Color.white);

        
        bigPanel.add(m_classA);
        bigPanel.add(dotA);
        bigPanel.add(m_classB);
        bigPanel.add(dotB);
        bigPanel.add(m_classC);
        bigPanel.add(dotC);
        bigPanel.add(m_classD);

        // The fields have empty borders, so this single bevel makes the four fields look like one
        // text box.
        bigPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        FlowLayout fl2 = new FlowLayout(FlowLayout.LEFT);
        setLayout(fl2);
        add(bigPanel);
    }

    /** Overriden to set focus to class A field */
    public void requestFocus() {
        m_classA.requestFocus();
    }

    /**
     * Only the four fields change state; super is not called, so the panel's own enabled flag
     * stays as it was.
     */
    public void setEnabled(boolean e) {
        if (e) {
            m_classA.setEnabled(true);
            m_classB.setEnabled(true);
            m_classC.setEnabled(true);
            m_classD.setEnabled(true);
        }
        else {
            m_classA.setEnabled(false);
            m_classB.setEnabled(false);
            m_classC.setEnabled(false);
            m_classD.setEnabled(false);
        }
    }

    /**
     * Set on each field rather than the panel, so the tip shows when hovering over any octet.
     */
    public void setToolTipText(String text) {
            m_classA.setToolTipText(text);
            m_classB.setToolTipText(text);
            m_classC.setToolTipText(text);
            m_classD.setToolTipText(text);
    }



    /** Accessor method for the current IP address IP. 
        @return a String representing the IP address or a null value if these data are invalid
     */
        public String getIP() {
            // Returns null as soon as any octet is blank or above 255. For example "10", "0", "0",
            // "300" gives null. Text that Integer cannot parse also gives null.
            try {
            String s = "";
            String _classA=m_classA.getText();
            if(_classA.trim().length()!=0 && (new Integer(_classA)).intValue()<=255){
                s += _classA; s += ".";
            }
            else return null;
            String _classB=m_classB.getText();
            if(_classB.trim().length()!=0 && (new Integer(_classB)).intValue()<=255){
                s += _classB; s += ".";
            }
            else return null;
            String _classC=m_classC.getText();
            if(_classC.trim().length()!=0 && (new Integer(_classC)).intValue()<=255){
                s += _classC; s += ".";
            }
            else return null;
            String _classD=m_classD.getText();
            if(_classD.trim().length()!=0 && (new Integer(_classD)).intValue()<=255){
                s += _classD; 
            }
            else return null;
            return s;
            } catch (NumberFormatException e) {
                return null;
            }
    }


    /** Mutator method for the IP address. 
        @param ip the dotted IP address to set
     */
    public void setIP(String ip) {
			// Tokens fill A, B, C, D in order, and tokens past the fourth are ignored. Fields with
			// no token keep their old text, so "10.1.2" sets A=10, B=1, C=2 and leaves D
			// unchanged. StringTokenizer skips empty tokens, so "10..1" fills only A and B.
			StringTokenizer st=new StringTokenizer(ip,".");
			String recent=null;
        //attempt to parse the IP address data
        if (st.hasMoreTokens()) {
            recent = st.nextToken();
            m_classA.setText(recent);
        }
        if (st.hasMoreTokens()) {
            recent = st.nextToken();
            m_classB.setText(recent);
        }
        if (st.hasMoreTokens()) {
            recent = st.nextToken();
            m_classC.setText(recent);
        }
        if (st.hasMoreTokens()) {
            recent = st.nextToken();
            m_classD.setText(recent);
        }
    }

  /**
   * Text field whose model is always a NumberDocument, so typed and programmatic text both pass
   * through the filter.
   */
  public class IPField extends JTextField
  {
    private String firstChar;
 
    private Toolkit toolkit;
    private NumberFormat integerFormatter;
   
    public IPField(int columns)
    {
      super(columns);
      setHorizontalAlignment(JTextField.CENTER);

      toolkit = Toolkit.getDefaultToolkit();
 
      // Uses the default locale's format and stops parsing at the decimal point.
      integerFormatter = NumberFormat.getNumberInstance();
      integerFormatter.setParseIntegerOnly(true);
    }
 
    /**
     * Parses the leading number of the text, so "12a" gives 12. Text with no leading number, such
     * as an empty field, beeps and yields 0.
     */
    public int getValue()
    {
      int retVal = 0;
      try
      {
        String text = getText();
        Number num = integerFormatter.parse(text);
        retVal = num.intValue();
      }
      catch (ParseException e) {
        toolkit.beep();
      }
      return retVal;
    }
 
    /**
     * Locale grouping applies. In a US locale, 1000 formats as "1,000", and the multi-character
     * insert branch drops the comma with a beep, leaving "1000".
     */
    public void setValue(int value)
    {
      setText(integerFormatter.format(value));
    }
 
    protected Document createDefaultModel()
    {
      // Called by JTextField to build the model, which installs the filter.
      return new NumberDocument();
    }
 
    /** Accepts only digits; a typed '.' moves focus to the next field */
    protected class NumberDocument extends PlainDocument
    {

      public void insertString(int offset,
                               String str,
                               AttributeSet attr)
        throws BadLocationException {
 
char[] source = str.toCharArray();
char[] result = new char[source.length];
int j      = 0;
int leth;
leth= str.length();
    
// A single character at offset 3 or later means the caret sits after three characters. Here a '.'
// only moves focus and inserts nothing, while any other character beeps and is dropped. This caps
// a typed octet at three characters: with "192" typed, a '.' jumps to the next field.
if(leth==1 && offset>2){
    
	if(source[0]=='.'){
		if (lastindex==0){
    			m_classB.requestFocus();
    			lastindex++;
		}
		else if (lastindex==1){
    			m_classC.requestFocus();
				lastindex++;
			}
		else if (lastindex==2){
				m_classD.requestFocus();
				lastindex++;
			}
		else{
			m_classA.requestFocus();	
				lastindex=0;
		}
    }
	else {
		toolkit.beep(); 
        }

}
else if(leth==1&&offset<3){
	for (int i = 0; i < result.length; i++) {
        if(source[i]=='.'){
           if (lastindex==0){
    			m_classB.requestFocus();
    			lastindex++;
            }
            else if(lastindex==1){
    			m_classC.requestFocus();
				lastindex++;
            }
            else if(lastindex==2){
    			m_classD.requestFocus();
				lastindex++;
            }
            else {
    			m_classA.requestFocus();	
				lastindex=0;
            }
        } else{
             if (Character.isDigit(source[i])) {
                 result[j++] = source[i];
                    } else {
                        toolkit.beep();
                               }
                 } 
      }     
      // j may be 0, in which case an empty string is inserted and the text is unchanged.
      super.insertString(offset, new String(result, 0, j), attr);
}
else{
	for (int i = 0; i < result.length; i++) {
       if (!Character.isDigit(source[i])&& source[i]!='.'){
            toolkit.beep();
					}
            else{              
                result[j++] = source[i];
            }
    }

     super.insertString(offset, new String(result, 0, j), attr);
    
 }
 
  }
     }
    }
   
    /** Simple Key adapter class to capture return key */
    class IPKeyAdpater implements KeyListener {
        
        public void keyPressed(KeyEvent k) {
             
		     // Enter acts as the wizard's Next button, but only while that button is enabled.
		     if(k.getKeyCode()==KeyEvent.VK_ENTER) {
               if (m_wizard.getControlBar().getNextButton().isEnabled()) {
                   m_wizard.getControlBar().getNextButton().doClick();
               }
            } 
            else if((k.getKeyCode()==KeyEvent.VK_DECIMAL && k.getKeyChar()!='.') || k.getKeyCode()==KeyEvent.VK_RIGHT){
                if(lastindex==0){
    			    m_classB.requestFocus();
    			    lastindex++;
                }
                else if(lastindex==1){
    			    m_classC.requestFocus();
				    lastindex++;
                }
                else if(lastindex==2){
    			    m_classD.requestFocus();
				    lastindex++;
                }
                else {
    			    m_classA.requestFocus();	
				    lastindex=0;
                }
             }
            else if(k.getKeyCode()==KeyEvent.VK_LEFT){
                // Maps 2 to B, 3 to C and 1 to A, with lastindex following the target field.
                if(lastindex==2){
    			    m_classB.requestFocus();
    			    lastindex--;
                }
                else if(lastindex==3){
    			    m_classC.requestFocus();
				    lastindex--;
                }
                else if(lastindex==1){
    			    m_classA.requestFocus();	
				    lastindex--;
			    }
                else {
    			    m_classD.requestFocus();	
				    lastindex=3;
			    }
            }
        }

        public void keyReleased(KeyEvent k){}
        public void keyTyped(KeyEvent k){}
    }

    public static void main(String[] args) {
    }
}
